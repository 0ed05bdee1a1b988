/*
 * Process-wide singleton holding two "never ask again" permission flags, one general and one for
 * the camera. Both start false, and the instance is built eagerly in a static field behind a
 * private constructor.
 */
package com.dorsalia.videoeditor.activity;

public class GetterSetterForPermissions {
    private boolean NeverAskAgain=false;

    public boolean isNeverAskAgainCamera() {
        return NeverAskAgainCamera;
    }

    public void setNeverAskAgainCamera(boolean neverAskAgainCamera) {
        NeverAskAgainCamera = neverAskAgainCamera;
    }

    private boolean NeverAskAgainCamera=false;

    public static GetterSetterForPermissions getInstance() {
        return GetterSetterForPermissions;
    }

    /**
     * The static field has the same name as the class; getInstance returns it.
     */
    private static GetterSetterForPermissions GetterSetterForPermissions=new GetterSetterForPermissions();
    private GetterSetterForPermissions(){
    }

    public boolean isNeverAskAgain() {
        return NeverAskAgain;
    }

    public void setNeverAskAgain(boolean neverAskAgain) {
        NeverAskAgain = neverAskAgain;
    }
}
