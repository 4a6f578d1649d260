/*
 * Stand-in for the part of Android that runs started services. Robolectric only records
 * startService and stopService intents; run() hands each one to the service that the manifest
 * resolves it to: created on its first intent, given onStartCommand for each, listed among
 * ActivityManager's running services while it lives, and destroyed on stopService.
 */
package com.fennorix.phone;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServiceHost {
    private final Application app;
    private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private int startId;

    public ServiceHost(Application app) {
        this.app = app;
    }

    /** Runs the main looper and the recorded service intents until neither has work left. */
    public void run() {
        ShadowApplication recorded = Shadows.shadowOf(app);
        boolean busy = true;
        while (busy) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            Intent intent;
            while ((intent = recorded.getNextStartedService()) != null) {
                start(intent);
                busy = true;
            }
            while ((intent = recorded.getNextStoppedService()) != null) {
                ServiceController<? extends Service> controller = running.remove(resolve(intent));
                if (controller != null) {
                    controller.destroy();
                    list();
                }
                busy = true;
            }
        }
    }

    /** The running instance of a service, or null. */
    public <T extends Service> T get(Class<T> type) {
        ServiceController<? extends Service> controller = running.get(type.getName());
        return controller == null ? null : type.cast(controller.get());
    }

    private String resolve(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return info == null ? null : info.serviceInfo.name;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        String name = resolve(intent);
        if (name == null) {
            return;
        }
        ServiceController<? extends Service> controller = running.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            running.put(name, controller);
            list();
            controller.create();
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private void list() {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (String name : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), name);
            infos.add(info);
        }
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }
}
