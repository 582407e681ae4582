/*
 * Updates a row of status icons (exposure, flash, HDR, two toggles and a level) inside a root
 * view, choosing each drawable from a camera setting value. The constructor reads the level
 * drawables from a typed array resource and looks up each icon view once. The setters then swap
 * images and skip any icon the layout does not contain. reset pushes a fixed default state through
 * the same setters.
 */
package com.android.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

public class ModeIcons {

    private final View root ;
    private final ImageView exposureIcon;
    private final ImageView flashIcon;
    private final ImageView hdrIcon;
    private final ImageView toggleIcon;
    private final ImageView secondToggleIcon;
    /**
     * Level drawables in the order of the battery_level array; setLevel uses the level as a direct
     * index.
     */
    private final int[] resourceIds;
    private final ImageView levelIcon;

    public ModeIcons(Context context, View root) {

        TypedArray ta = context.getResources().obtainTypedArray(R.array.battery_level);
        final int N = ta.length();
        resourceIds = new int[N];
        for (int i = 0; i < N; i++) {
            // An entry that is not a resource falls back to camera_ic_level_20, so every slot
            // holds a usable drawable.
            resourceIds[i] = ta.getResourceId(i, R.drawable.camera_ic_level_20);
        }
        // TypedArray must be recycled after reading; the ids are already copied into resourceIds.
        ta.recycle();

        this.root = root ;
        exposureIcon = (ImageView) root.findViewById(R.id.mode_exposure);
        flashIcon = (ImageView) root.findViewById(R.id.mode_flash);
        hdrIcon = (ImageView) root.findViewById(R.id.mode_hdr);
        toggleIcon = (ImageView)root.findViewById(R.id.mode_toggle);
        secondToggleIcon = (ImageView) root.findViewById(R.id.mode_second_toggle);
        levelIcon = (ImageView) root.findViewById(R.id.mode_level);
    }

    public void reset(){
        setExposureCompensation(0);
        setFlashMode("off");
        setHdrMode("auto");
        // Index 2 requires the battery_level array to have at least three entries, or setLevel
        // throws.
        setLevel(2);
        setSecondToggle(false);
        setToggleOn(false);
    }

    /**
     * @param v is  View.VISIBLE, View.INVISIBLE
     */
    public void setVisible(int v){
        root.setVisibility(v);
    }

    public void setExposureCompensation(int compensation) {
        // Values outside -3..3 match no case and pass 0, meaning no valid drawable, to
        // setImageResource.
        int resource = 0;
        switch (compensation) {
            case -3:
                resource = R.drawable.camera_ic_exposure_n3 ;
                break;
            case -2:
                resource = R.drawable.camera_ic_exposure_n2 ;
                break;
            case -1:
                resource = R.drawable.camera_ic_exposure_n1;
                break;
            case 0:
                resource = R.drawable.camera_ic_exposure_0;
                break;
            case 1:
                resource = R.drawable.camera_ic_exposure_p1;
                break;
            case 2:
                resource = R.drawable.camera_ic_exposure_p2;
                break;
            case 3:
                resource = R.drawable.camera_ic_exposure_p3;
                break;
        }

        if(exposureIcon == null)return;
        exposureIcon.setImageResource(resource);
    }

    public void updateExposure(Camera.Parameters parameters, int exposure){

        if(exposureIcon == null)return;
        // The index times the step gives the compensation in EV, rounded half up: with step 0.5,
        // index 4 gives 2.0 and camera_ic_exposure_p2, and index 5 gives 2.5, rounded to 3.
        float step = parameters.getExposureCompensationStep();
        int value = Math.round(exposure * step) ;
        setExposureCompensation(value);
    }

    public void setFlashMode(String mode){
        if(flashIcon == null)return;
        // Null, off and any unrecognised mode all show the off icon; torch shares the on icon.
        if(mode == null || Camera.Parameters.FLASH_MODE_OFF.equals(mode)){
            flashIcon.setImageResource(R.drawable.camera_ic_flash_off);
        }else if(Camera.Parameters.FLASH_MODE_AUTO.equals(mode)){
            flashIcon.setImageResource(R.drawable.camera_ic_flash_auto);
        }else if(Camera.Parameters.FLASH_MODE_ON.equals(mode) || Camera.Parameters.FLASH_MODE_TORCH.equals(mode)){
            flashIcon.setImageResource(R.drawable.camera_ic_flash_on);
        }else{
            flashIcon.setImageResource(R.drawable.camera_ic_flash_off);
        }
    }

    public void setToggleOn(boolean flag){
        if(toggleIcon == null)return;
        toggleIcon.setImageResource(flag?R.drawable.camera_ic_portrait_on:R.drawable.camera_ic_portrait_off);
    }

    public void setHdrMode(String mode){
        if(hdrIcon == null)return;
        // hdr_plus is checked first. Null or auto shows the auto icon, the HDR scene mode shows
        // on, and any other non-null mode shows off.
        if("hdr_plus".equals(mode)){
            hdrIcon.setImageResource(R.drawable.camera_ic_hdr_plus);
        }else if(mode != null && !"auto".equals(mode)){
            if(Camera.Parameters.SCENE_MODE_HDR.equals(mode)) {
                hdrIcon.setImageResource(R.drawable.camera_ic_hdr_on);
            }else{
                hdrIcon.setImageResource(R.drawable.camera_ic_hdr_off);
            }
        }else{
            hdrIcon.setImageResource(R.drawable.camera_ic_hdr_auto);
        }
    }

    public void setSecondToggle(boolean flag){
        if(secondToggleIcon == null)return;
        secondToggleIcon.setImageResource(flag?R.drawable.camera_ic_scenery_on:R.drawable.camera_ic_scenery_off);
    }

    public void setLevel(int level){
        if(levelIcon == null)return;
        // level must lie in 0 to resourceIds.length - 1; otherwise the array access throws.
        levelIcon.setImageResource(resourceIds[level]);
    }
}
