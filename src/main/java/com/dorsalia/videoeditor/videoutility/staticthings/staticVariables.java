package com.dorsalia.videoeditor.videoutility.staticthings;

public class staticVariables {

    //Whether error logs are printed. If false, no logs are printed
    public static boolean logAreOpen = true;

    //Constant string for intent action to be performed custom action is generated
    public static final String CUSTOM_INTENT = "com.dorsalia.intent.action.PROGRESS_COMPLETED";


}
