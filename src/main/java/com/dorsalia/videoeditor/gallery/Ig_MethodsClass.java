package com.dorsalia.videoeditor.gallery;

import com.dorsalia.videoeditor.activity.MethodsClass;

/**
 * The input gallery's free-space check and size text: those of MethodsClass.
 */
public class Ig_MethodsClass extends MethodsClass {
}
