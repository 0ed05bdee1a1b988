package com.dorsalia.videoeditor.activity;
public class TextPreviewActivity extends android.app.Activity { public static TextPreviewActivity actContext; }
