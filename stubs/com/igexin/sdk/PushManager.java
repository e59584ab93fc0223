// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which cannot be obtained.
// Keeps an in-process client id and plays the push server through sendMessage.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    /** This app's client id: 32 random hex digits, made once per process. */
    private static final String CLIENT_ID = UUID.randomUUID().toString().replace("-", "");

    private volatile boolean initialized;
    private volatile Class<? extends GTIntentService> intentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> serviceClass) {
        GTServiceManager.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        initialized = true;
    }

    public void registerPushIntentService(Context context, final Class<? extends GTIntentService> cls) {
        intentService = cls;
        if (!initialized || cls == null) {
            return;
        }
        final Context ctx = GTServiceManager.context;
        post(new Runnable() {
            @Override
            public void run() {
                GTIntentService service = newService(cls);
                service.onReceiveClientId(ctx, CLIENT_ID);
                service.onReceiveOnlineState(ctx, true);
            }
        });
    }

    /**
     * Plays the push server: pushes a transparent message to the client with the given id. It is
     * delivered (on the main thread) only when the id is this app's client id and an intent
     * service has been registered; otherwise it is dropped.
     */
    public void sendMessage(String clientId, byte[] payload) {
        final Class<? extends GTIntentService> cls = intentService;
        final Context ctx = GTServiceManager.context;
        if (cls == null || !CLIENT_ID.equals(clientId)) {
            return;
        }
        final GTTransmitMessage msg = new GTTransmitMessage();
        msg.setAppid(0);
        msg.setTaskId(UUID.randomUUID().toString());
        msg.setMessageId(UUID.randomUUID().toString());
        msg.setPayload(payload);
        msg.setPkgName(ctx != null ? ctx.getPackageName() : null);
        msg.setClientId(CLIENT_ID);
        post(new Runnable() {
            @Override
            public void run() {
                newService(cls).onReceiveMessageData(ctx, msg);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static GTIntentService newService(Class<? extends GTIntentService> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }
}
