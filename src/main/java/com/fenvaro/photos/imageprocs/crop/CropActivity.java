/*
 * Crop screen for the image Uri passed as the intent's data. It binds to ProcessingService, and
 * once connected posts message 1 to a main-looper handler, which dispatches a mode-1 preview
 * FilterCommand whose result callback is the CropView. The angle picker feeds rotation into the
 * CropView, the aspect button adds or removes an AspectFragment in the fragment container, and
 * Done writes the CropView as JSON and returns it in the CropPreset extra with RESULT_OK.
 */
package com.fenvaro.photos.imageprocs.crop;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.JsonWriter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvaro.photos.imageprocs.ProcessingService;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

import aspect.AspectFragment;

import core.FilterCommand;
import core.JsonContext;

import res.LayoutRes;
import res.EditorIds;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    private CropAnglePicker anglePicker;
    private ImageButton backButton;
    private CropView cropView;
    private FragmentManager fragmentManager;
    private ImageButton angleToggleButton;
    private ImageButton resetButton;
    private ImageButton doneButton;
    private ImageButton aspectButton;
    private Fragment fragment;
    private Uri imageUri;
    private ProcessingService processingService;
    private Handler handler;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            ProcessingService.LocalBinder binder = (ProcessingService.LocalBinder) service;
            processingService = binder.getService();
            // The preview request is sent as a message, so it runs on the main looper in a later
            // pass, with processingService already assigned.
            handler.obtainMessage(1).sendToTarget();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            processingService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowStyle();
        setContentView(LayoutRes.crop_activity);
        Intent intent = getIntent();
        if (intent != null) {
            imageUri = intent.getData();
        }
        // Created before bindService because the connection callback posts to it.
        handler = new CropHandler(this);
        Intent serviceIntent = new Intent(this, ProcessingService.class);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        cropView = findViewById(EditorIds.crop_view);
        anglePicker = findViewById(EditorIds.angle_picker);
        backButton = findViewById(EditorIds.back_button);
        doneButton = findViewById(EditorIds.done_button);
        angleToggleButton = findViewById(EditorIds.angle_button);
        resetButton = findViewById(EditorIds.reset_button);
        aspectButton = findViewById(EditorIds.aspect_button);
        // The CropView is the angle listener, so every clamped angle from the picker reaches it
        // directly.
        anglePicker.setOnAngleChangedListener(cropView);
        // Selected means the picker is shown; the angle button branch flips this flag and the
        // picker's visibility together.
        angleToggleButton.setSelected(true);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        angleToggleButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        aspectButton.setOnClickListener(this);
        fragmentManager = this.getSupportFragmentManager();
        // One fragment instance is reused for every aspect toggle.
        fragment = new AspectFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the bindService call in onCreate.
        unbindService(serviceConnection);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == EditorIds.back_button) {
            finish();
        } else if (id == EditorIds.reset_button) {
            cropView.reset();
        } else if (id == EditorIds.done_button) {
            // The preset is the CropView's JSON written into a string; an IllegalStateException
            // from the writer leaves the activity open with no result set.
            StringWriter stringWriter = new StringWriter();
            try {
                JsonWriter jsonWriter = new JsonWriter(stringWriter);
                if (cropView != null)
                    cropView.serialize(jsonWriter);
                String preset = stringWriter.toString();
                stringWriter.close();
                Intent intent = new Intent();
                intent.putExtra("CropPreset", preset);
                setResult(RESULT_OK, intent);
                finish();
            } catch (IllegalStateException ignored) {
            } catch (IOException e) {
                Log.e("CropActivity", String.valueOf(e.getMessage()));
            }
        } else if (id == EditorIds.angle_button) {
            // Each click flips the button's selected state and shows or hides the picker to match.
            if (angleToggleButton.isSelected()) {
                angleToggleButton.setSelected(false);
                anglePicker.setVisibility(View.GONE);
            } else {
                angleToggleButton.setSelected(true);
                anglePicker.setVisibility(View.VISIBLE);
            }
        } else if (id == EditorIds.aspect_button) {
            // The selected state records whether the fragment is added, so the next click removes
            // it; adding slides it in from the left.
            if (aspectButton.isSelected()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                aspectButton.setSelected(false);
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                transaction.add(EditorIds.fragmentContainer, fragment);
                transaction.commit();
                aspectButton.setSelected(true);
            }
        }
    }

    /**
     * Only reached from message 1, which is sent after the service connects, so processingService
     * is set; without an image Uri nothing is requested.
     */
    private void requestPreview() {
        if (imageUri != null) {
            // Mode 1 makes PreviewProcessTask load the Uri through Glide, and the resulting event
            // is delivered to the CropView.
            FilterCommand command = new FilterCommand(JsonContext.Preview, 1);
            command.setUri(imageUri);
            command.setResultCallback(cropView);
            processingService.dispatch(command);
        }
    }

    /**
     * Light status-bar icons need API 23 and light navigation-bar icons API 26, so older devices
     * keep the default icons; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the white navigation
     * bar and gray status bar colors take effect.
     */
    private void applyWindowStyle() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int sdk = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        int appearance = decorView.getSystemUiVisibility();
        if (sdk >= Build.VERSION_CODES.M) {
            appearance |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (sdk >= Build.VERSION_CODES.O) {
                appearance |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        appearance |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(appearance);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(this, android.R.color.white));
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.darker_gray));
    }


    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive; a
     * message that arrives after the activity is collected is dropped.
     */
    private static class CropHandler extends Handler {
        private final WeakReference<CropActivity> activityRef;

        public CropHandler(CropActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CropActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 1 means the service has connected.
                    case 1:
                        activity.requestPreview();
                        break;
                }
            }
        }
    }
}
