/*
 * Routes speech playback between the speaker and a headset, and manages audio focus and Bluetooth
 * SCO around that playback. requestFocus and abandonFocus first get the AudioManager lazily
 * through audio(), then start or stop SCO. stopSco ends by calling routeAudio, which picks
 * changeToHeadset or changeToSpeaker from settings.audioOutput and the live HFP state. The routing
 * and SCO methods all return early unless SettingsHolder.settings.enableAudioOutputSettings is
 * set. They also read this.audioManager directly, so audio() must have filled it first. The static
 * updateDeviceInfo separately scans bonded Bluetooth devices for a connected one and copies its
 * name into the speech settings.
 */
package app.camera2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.widget.b0_2;

import util.Logger;
import app.audio.AudioRouteReceiver;
import app.speech.AudioFocusListener;
import app.speech.SettingsHolder;
import app.speech.SpeechSettings;
import app.speech.TtsManagerHolder;

import app.util.AppGlobals;
import app.util.AppUtils;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Audio focus and output routing for speech: the focus request, the audio manager and the
 * headset (HFP) state.
 */
public final class BluetoothAudioManager {
    public final Object lock;
    /**
     * Media usage with music content type; the constructor bakes these attributes into
     * focusRequest, so reassigning this field later does not change the built request.
     */
    public Object audioAttr;
    public Object audioFocusListener;
    /**
     * Built once and used by both requestFocus and abandonFocus, because abandoning focus needs
     * the same request object that was used to request it.
     */
    public final Object focusRequest;
    public boolean isNeedUpdate;
    /**
     * Result of the last successful HFP query; it starts false and is returned unchanged whenever
     * the adapter or the permission is missing.
     */
    public boolean lastHfpConnected;
    /**
     * Filled lazily by audio(); routeAudio, changeToHeadset, changeToSpeaker, startSco and stopSco
     * cast it directly, so requestFocus, abandonFocus or isEarphoneConnected must have run before
     * them.
     */
    public Object audioManager;
    /**
     * CaptureOptionsListener casts this to an Executor to run CaptureOptionsTask, so it must hold
     * an Executor before options updates arrive.
     */
    public Object context;

    public BluetoothAudioManager() {
        this.lock = new AudioRouteReceiver(2, this);
        this.audioAttr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
        this.audioFocusListener = new AudioFocusListener(0);
        // Delayed focus gain is accepted, so focus may be granted later through the listener,
        // which is called on the main looper.
        this.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes((AudioAttributes) this.audioAttr)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener((AudioManager.OnAudioFocusChangeListener) this.audioFocusListener,
                        new Handler(Looper.getMainLooper())).build();
    }

    /**
     * Runs only when autoUpdateDeviceInfo is enabled and, on API levels above 30, only when
     * BLUETOOTH_CONNECT is granted; it stops at the first bonded device judged connected.
     */
    public static void updateDeviceInfo() {
        if (!SettingsHolder.settings.autoUpdateDeviceInfo) {
            return;
        }
        b0_2 state = AppGlobals.e;
        String savedId = (String) state.b;
        // With a null context the saved id is compared against null, so equals is false and the
        // update goes ahead.
        Context appContext = AppGlobals.context;
        // Skip when the stored entry already belongs to this device
        if (savedId.equals(appContext == null ? null
                : Settings.Secure.getString(appContext.getContentResolver(), "android_id")) && state.c()) {
            return;
        }
        // Before API 31 no runtime Bluetooth permission is checked; from 31 on, a result other
        // than 0 (PERMISSION_GRANTED) skips the whole update.
        if (Build.VERSION.SDK_INT <= 30
                || AppUtils.checkSelfPermission(AppGlobals.context, "android.permission.BLUETOOTH_CONNECT") == 0) {
            Set emptyDevices = new HashSet<>();
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            // A missing adapter yields an empty set, so the loop returns at once without touching
            // the settings.
            Iterator iterator = (defaultAdapter != null ? defaultAdapter.getBondedDevices() : emptyDevices).iterator();
            String address;
            String name;
            boolean connected;
            // Find the first bonded device that is currently connected
            do {
                // Running out of devices without finding a connected one returns and leaves the
                // settings unchanged.
                if (!iterator.hasNext()) {
                    return;
                }
                BluetoothDevice device = (BluetoothDevice) iterator.next();
                address = device.getAddress();
                name = device.getName();
                if (AppUtils.isValidBluetoothAddress(address)) {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    try {
                        Method getConnectionState = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");
                        getConnectionState.setAccessible(true);
                        // A device is checked further only when the reflective getConnectionState
                        // call on the adapter returns 2.
                        if (((Integer) getConnectionState.invoke(adapter)).intValue() == 2) {
                            BluetoothAdapter remoteAdapter;
                            BluetoothDevice remoteDevice;
                            if (AppUtils.isValidBluetoothAddress(address) && (remoteAdapter = BluetoothAdapter.getDefaultAdapter()) != null) {
                                remoteDevice = remoteAdapter.getRemoteDevice(address);
                            } else {
                                remoteDevice = null;
                            }
                            if (remoteDevice != null) {
                                Method isConnected = BluetoothDevice.class.getDeclaredMethod("isConnected");
                                getConnectionState.setAccessible(true);
                                connected = (Boolean) isConnected.invoke(remoteDevice);
                                // In a do-while, continue jumps to the while test: a true
                                // isConnected ends the loop with this device's address and name,
                                // and a false moves on to the next device.
                                continue;
                            }
                        }
                    } catch (Exception e) {
                        // Any reflection failure is printed, and the device then counts as not
                        // connected.
                        e.printStackTrace();
                    }
                }
                // Reached for an invalid address, a state other than 2, a missing remote device,
                // or an exception.
                connected = false;
            } while (!connected);
            // Example: a connected device whose getName() returns null is stored under the name
            // unknown.
            if (name == null) {
                name = "unknown";
            }
            Logger.debug("AudioSourceManager",
                    "updateDevicePayInfo deviceMac = " + address + " deviceBid =  devicePid =  deviceName = " + name);
            // The connected device's name goes into settings.email, avatarUrl and phone are
            // cleared to empty strings, and the address is passed to state.e.
            SpeechSettings settings = SettingsHolder.settings;
            settings.avatarUrl = "";
            settings.phone = "";
            settings.email = name;
            state.e(address);
        }
    }

    /**
     * audioOutput 0 picks headset when HFP is connected and speaker otherwise. 2 forces headset, 1
     * forces speaker, and any other value leaves routing unchanged.
     */
    public final void routeAudio() {
        SpeechSettings settings = SettingsHolder.settings;
        if (!settings.enableAudioOutputSettings) {
            return;
        }
        // Example: with audioOutput 0 and an HFP headset connected, the headset path is used; with
        // the same value and no headset, the speaker path is used. The HFP state is queried fresh
        // on each call.
        int output = settings.audioOutput;
        if (output == 0) {
            if (this.isHfpConnected()) {
                this.changeToHeadset();
            } else {
                this.changeToSpeaker();
            }
        } else if (output == 2) {
            this.changeToHeadset();
        } else if (output == 1) {
            this.changeToSpeaker();
        }
    }

    /**
     * Sets normal mode, turns the speakerphone off and puts the TTS player on STREAM_MUSIC,
     * whatever the HFP state is.
     */
    public final void changeToHeadset() {
        if (!SettingsHolder.settings.enableAudioOutputSettings) {
            return;
        }
        Logger.debug("AudioSourceManager", "changeToHeadset");
        ((AudioManager) this.audioManager).setMode(AudioManager.MODE_NORMAL);
        ((AudioManager) this.audioManager).setSpeakerphoneOn(false);
        TtsManagerHolder.manager.audioPlayer.streamType = AudioManager.STREAM_MUSIC;
    }

    public final void changeToSpeaker() {
        if (!SettingsHolder.settings.enableAudioOutputSettings) {
            return;
        }
        // With HFP connected, speaker output uses MODE_IN_COMMUNICATION and the voice-call stream.
        // Without it, the mode and stream are the same as the headset path apart from the
        // speakerphone.
        boolean hfpConnected = this.isHfpConnected();
        ((AudioManager) this.audioManager).setMode(hfpConnected ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        ((AudioManager) this.audioManager).setSpeakerphoneOn(true);
        TtsManagerHolder.manager.audioPlayer.streamType = hfpConnected ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }


    /**
     * Queries the HEADSET profile state on each call and caches it. With no adapter, or on API 31
     * and above without BLUETOOTH_CONNECT, it only logs and returns the previous cached value.
     */
    public final boolean isHfpConnected() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null && (Build.VERSION.SDK_INT <= 30
                || AppUtils.checkSelfPermission(AppGlobals.context, "android.permission.BLUETOOTH_CONNECT") == 0)) {
            this.lastHfpConnected = BluetoothProfile.STATE_CONNECTED == defaultAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        }
        Logger.debug("AudioSourceManager", "isHfpConnected  = " + this.lastHfpConnected);
        return this.lastHfpConnected;
    }

    /**
     * Takes audio focus for speech and, with an HFP headset connected, opens its SCO link.
     */
    public final void requestFocus() {
        // audio() also sets the field that startSco casts. SCO starts whether focus was granted,
        // delayed or refused, because the request's result is not read.
        AudioManager manager = audio();
        if (manager != null) {
            manager.requestAudioFocus((AudioFocusRequest) this.focusRequest);
            startSco();
        }
    }

    /**
     * Releases focus with the same request object, then stops SCO, which also re-applies routing
     * through routeAudio.
     */
    public final void abandonFocus() {
        AudioManager manager = audio();
        if (manager != null) {
            manager.abandonAudioFocusRequest((AudioFocusRequest) this.focusRequest);
            stopSco();
        }
    }

    /**
     * The result comes only from isEarphoneConnected, that is, from which headset-type outputs are
     * present.
     */
    public final boolean hasFocus() {
        return isEarphoneConnected();
    }

    /** Whether a wired, USB or Bluetooth headset is an audio output now. */
    public final boolean isEarphoneConnected() {
        AudioManager manager = audio();
        if (manager == null) {
            return false;
        }
        // Returns on the first output of a listed type; the built-in speaker and all other types
        // are ignored, and a device with no outputs gives false.
        for (AudioDeviceInfo device : manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int type = device.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks the service up once and keeps it; while AppGlobals.context is null it returns null,
     * and the callers then skip their work.
     */
    private AudioManager audio() {
        if (this.audioManager == null && AppGlobals.context != null) {
            this.audioManager = AppGlobals.context.getSystemService(Context.AUDIO_SERVICE);
        }
        return (AudioManager) this.audioManager;
    }

    /**
     * Does nothing unless audio output settings are enabled and HFP is connected. stopSco has the
     * same guards.
     */
    public final void startSco() {
        if (!SettingsHolder.settings.enableAudioOutputSettings) {
            return;
        }
        if (!this.isHfpConnected()) {
            return;
        }
        Logger.info("AudioSourceManager", "startSco");
        ((AudioManager) this.audioManager).startBluetoothSco();
    }

    public final void stopSco() {
        if (!SettingsHolder.settings.enableAudioOutputSettings) {
            return;
        }
        if (!this.isHfpConnected()) {
            return;
        }
        Logger.info("AudioSourceManager", "stopSco");
        ((AudioManager) this.audioManager).stopBluetoothSco();
        ((AudioManager) this.audioManager).setBluetoothScoOn(false);
        // Re-applies the audioOutput routing after SCO is switched off.
        this.routeAudio();
    }
}
