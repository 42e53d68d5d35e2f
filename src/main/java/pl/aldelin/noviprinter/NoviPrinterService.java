/*
 * Sets up and runs a foreground printer service: the work is done in onStartCommand, and
 * onHandleIntent is left empty. onStartCommand builds a fresh EscPosView engine with new
 * PrinterState and publishes it through ServiceHolder.engine. It then restores the last printout
 * from current.txt, connects SdkApi with a TaskDispatcher listener, and registers the OTA log
 * receiver. Next it passes the files-directory path to the native JFun init and goes foreground
 * with a notification. The static mServiceStarted flag lets startAction skip repeated starts until
 * onDestroy tears down the SdfClient bindings and threads and clears the flag.
 */
package pl.aldelin.noviprinter;

import pl.com.galnolix.android.inventapp.R;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;

import com.vanstone.trans.api.jni.JFun;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import unnamed.SdfService;
import unnamed.TaskDispatcher;
import unnamed.ServiceHolder;
import unnamed.NotificationHelper;
import unnamed.EmptyStringHolder;
import unnamed.PrintController;
import unnamed.CallbackRunnable;
import unnamed.SdfClient;
import unnamed.EnumCodeMappers;
import unnamed.Dimensions;
import unnamed.PrinterSettings;
import unnamed.PoisonPill;
import unnamed.TunnelMode;
import unnamed.FlagHolder;
import unnamed.Printout;
import unnamed.OtaLogReceiver;
import unnamed.PrintJob;
import unnamed.PrinterCommand;
import unnamed.PrinterHolder;
import unnamed.EscPosView;
import unnamed.PrinterState;
import unnamed.NetworkConfig;
import androidx.core.app.NotificationCompat;
import unnamed.SdkApi;
import unnamed.SystemConfig;
import unnamed.SdfServiceProxy;

public class NoviPrinterService extends IntentService {
	private Handler handler = new Handler();
	private static final int NOTIFICATION_ID = 534;  //foreground notification id


	long lastSendMessage = 0;

	/**
	 * Static, so it is shared by every caller in the process and is lost if the process dies.
	 * startAction sets it as soon as startService is requested, not when the service actually
	 * runs, and only onDestroy clears it.
	 */
	private static boolean mServiceStarted = false;

	boolean prevConnected = false;

	/**
	 * Static and assigned in onStartCommand just before ShowNotification runs.
	 * createNotificationChannel dereferences it, so any earlier call to ShowNotification on
	 * Android O or later would fail.
	 */
	static NotificationManager notificationManager = null;

	public SdfClient sdfClient;

	/**
	 * Returns the id it was given, so the caller uses the new channel's id for the builder. The
	 * channel has high importance and private lock-screen visibility.
	 */
	private static String createNotificationChannel(String channelId, String channelName){
		NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
		chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		notificationManager.createNotificationChannel(chan);
		return channelId;
	}

    public static void markServiceStart() {
        mServiceStarted = true;
    }

    public static void markServiceStop() {
        mServiceStarted = false;
    }


	/**
	 * A second call made before onDestroy does nothing, because the flag is already true.
	 */
	public static void startAction(Context context) {
        if (!mServiceStarted) {
            Intent intent = new Intent(context, NoviPrinterService.class);
            context.startService(intent);
            markServiceStart();
        }
	}

	public NoviPrinterService() {
		super("NoviPrinterService");
	}

	/**
	 * onStartCommand is overridden without calling super, so IntentService does not queue intents
	 * to this method.
	 */
	@Override
	public void onHandleIntent(Intent intent) {
		
	}

	public void sendMessageToActivity(Boolean isConnected) {
	}

	/**
	 * On Android O and later, the notification uses the "NoviPrinter service" channel returned by
	 * createNotificationChannel. Below O, the "noviprn_channel_01" id is passed to a
	 * NotificationCompat builder that gets no title, text or icon.
	 */
	public Notification ShowNotification() {

		String channelId = "noviprn_channel_01";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			channelId = createNotificationChannel("NoviPrinter service", "printer process");
		}

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, NoviPrinterService.class), PendingIntent.FLAG_IMMUTABLE);

		String title = "NoviPrinter 1.28";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Notification.Builder notificationBuilderO = NotificationHelper.newBuilder(this, channelId).setContentIntent(contentIntent)
					.setAutoCancel(false)
					.setWhen(System.currentTimeMillis())
					.setOngoing(true).setSmallIcon(R.drawable.printer_icon)
					.setContentTitle(title)
					.setPriority(Notification.PRIORITY_MAX).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setContentText("Wydruki przez AIDL...");

			notificationBuilderO.setActions();

			return notificationBuilderO.build();
		} else {
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
			return notificationBuilder.build();
		}
	}


	public void startNotificationListener(){

		// Each call starts a new plain thread, so two calls run two separate CallbackRunnable
		// instances.
		new Thread(new CallbackRunnable(21, this)).start();

	}
	
	/**
	 * Order matters here: the engine is set up before the SdkApi listener,
	 * PrinterHolder.printerService is set before its getSystemService calls, and
	 * notificationManager is set before startForeground. The intent argument is not read, which
	 * suits START_STICKY restarts that pass a null intent.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Reset again in onDestroy, so each start and each stop begins from the same PoisonPill
		// state.
		PoisonPill.reset();
		byte[] path = null;
		Printout buffer2 = null;
		
		Context context = this.getApplicationContext();
		
        EscPosView engine = new EscPosView(context);
        PrinterState state = new PrinterState();
        
        engine.lastWriteTime = 0;
        // The engine is published before its state and buffer are filled, and it is read back
        // through ServiceHolder at 243.
        ServiceHolder.engine = engine;
        TunnelMode error = new TunnelMode(1);
        error.label = "";
        engine.tunnelMode = error;

        state.mode = 0;
        state.dimensions = new Dimensions();
        state.flags = new FlagHolder();
        state.settings = new PrinterSettings();
        Charset forName = Charset.forName("UTF-8");
        state.charset = forName;
        
        
        engine.state = state;
        
        
		String filePath = PrintController.getRequiredFolder();
        // If this file is absent, buffer2 stays null and an empty Printout is used instead.
        File file = new File(filePath.concat("/current.txt"));
        buffer2 = null;

        if (file.exists())
        {
        	String absolutePath = file.getAbsoluteFile().getAbsolutePath();
            // The builder starts at 102400 chars. The limit is compared with File.length, which is
            // in bytes, so files above 30,000,000 bytes are not read.
            int initialCapacity = 102400;
            StringBuilder builder = new StringBuilder(initialCapacity);
            long sizeLimit = 30000000L;
            String text = "";
            try {
                File fileToRead = new File(absolutePath);
                if (fileToRead.length() <= sizeLimit) {
                	
                    FileInputStream fis = new FileInputStream(fileToRead);

                    // No charset is given, so the platform default is used, which is UTF-8 on
                    // Android.
                    InputStreamReader isr = new InputStreamReader(fis);
                    
                    BufferedReader buff = new BufferedReader(isr);
                    
                    String line;
                    while ((line = buff.readLine()) != null) {
                        // readLine drops line terminators, so lines are joined with no separator.
                        // This is harmless for JSON, where line breaks between tokens are only
                        // whitespace.
                        builder.append(line);
                    }

                    buff.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // stays empty when the file is over the size limit
            text = builder.toString();
            
            // Only fields marked @Expose are read; the date adapters keep gson's default styles.
            try {
                // Gson returns null for an empty document. For example, an oversized file leaves
                // text as "", buffer2 becomes null, and the fallback at 236 installs an empty
                // Printout.
                buffer2 = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                        .fromJson(text, Printout.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
                buffer2 = null;
            }
            
 
        }
        
        engine.buffer = buffer2;
        
        if(engine.buffer == null)
        	engine.buffer = new Printout();
        PrintJob inst = new PrintJob();
        engine.currentJob = inst;

        engine.currentJob.command = PrinterCommand.PRN_TEXT;
    	engine.currentJob.options.mode = engine.state.mode;
    	EscPosView current = ServiceHolder.engine;
    	((PrinterSettings) current.state.settings).setCounter(1L);
    	if (!current.hasPendingJob()) {
    		current.currentJob.header.setCounter(((PrinterSettings) current.state.settings).getCounter());
    	}

        DisplayMetrics metrics = new DisplayMetrics();        
        DisplayMetrics dm1 = new DisplayMetrics();
        
        // The path gets a trailing slash and a NUL character. It is then encoded as GBK bytes for
        // the native init at 322.
        String path3 = EnumCodeMappers.concatTwo(getFilesDir().getAbsolutePath(), "/\0");
        int systemMode = SystemConfig.mode;
        try {
        	path = path3.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        	path = null;
        }
        
        // The dispatcher becomes the SdkApi listener.
        TaskDispatcher handler = new TaskDispatcher(16, this);
        SdkApi sdkInstance = SdkApi.getInstance();
        
        Context means = this.getApplicationContext();
        SdkApi sdkCurrent = SdkApi.instance;
        sdkCurrent.context = means;
        sdkInstance.listener = handler;
        // When SdkApi has no engine yet, it connects. Otherwise the listener's onCanvasReady is
        // invoked directly on this thread.
        if (sdkCurrent.engine == null) {
        	sdkCurrent.connect();
        	// with no listener set, wait up to about 3 s for the server connection
        	if (sdkInstance.listener == null) {
        		int attempts = 0;
        		// Each pass sleeps 100 ms and breaks once attempts exceeds 30. Traced out, that is
        		// 31 sleeps (about 3.1 s) and 30 log lines before giving up, unless connected
        		// turns true first.
        		while (!sdkInstance.connected) {
        			try {
        				Thread.sleep(100L);
        			} catch (InterruptedException e) {
        				e.printStackTrace();
        			}
        			if (++attempts > 30) {
        				break;
        			}
        			Log.d("SdkApi", "Wait Server Connect " + attempts);
        		}
        	}
        } else {
        	handler.onCanvasReady();
        }
        Log.d("SdkApi", "wait end");

        // Set before the system-service lookups below, which go through this static reference.
        PrinterHolder.printerService = this;
        try {
            // Round-trips the GBK bytes back to a String. trim then strips chars up to U+0020,
            // including the trailing NUL added at 252, so "…/files/\0" becomes "…/files/".
            EmptyStringHolder.emptyString = new String(path, "GBK");
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        	EmptyStringHolder.emptyString = null;
        }
            	
        if (EmptyStringHolder.emptyString != null || !"".equals(EmptyStringHolder.emptyString)) {
        	EmptyStringHolder.emptyString = EmptyStringHolder.emptyString.trim();
        }

        int networkMode = NetworkConfig.mode;
        WifiManager wm = (WifiManager) PrinterHolder.printerService.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = ((ConnectivityManager) PrinterHolder.printerService.getSystemService(Context.CONNECTIVITY_SERVICE));
        
        // The static context and package name are set before registering, so
        // OtaLogReceiver.register can use them.
        OtaLogReceiver.context = getApplicationContext();
        OtaLogReceiver.packageName = OtaLogReceiver.context.getPackageName();
        OtaLogReceiver.context.registerReceiver(OtaLogReceiver.receiver, new IntentFilter("com.vanstone.ota.app.log"));
        OtaLogReceiver.register();

        try {
            EmptyStringHolder.emptyString = new String(path, "GBK");
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        	EmptyStringHolder.emptyString = null;
        }
        	
        if (EmptyStringHolder.emptyString != null || !"".equals(EmptyStringHolder.emptyString)) {
        	EmptyStringHolder.emptyString = EmptyStringHolder.emptyString.trim();
        }

        // Receives the GBK bytes, which still end with the NUL character.
        JFun.SystemInit_jni(0, path);
        notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        
        
        // startForeground with the fixed id 534 keeps the service in the foreground; a later call
        // with the same id updates that same notification.
        startForeground(NOTIFICATION_ID, ShowNotification());

		// START_STICKY makes the system recreate the service after it is killed, calling this
		// method again with a null intent.
		return Service.START_STICKY;
	}

	/**
	 * Tears down the SdfClient in order: drop queued worker messages, unregister the remote
	 * callback, unlink the death recipient, unbind, then stop both threads. Each remote step
	 * swallows its exception so the later steps still run. The cleared flag at the end lets
	 * startAction start the service again.
	 */
	@Override
	public void onDestroy() {
		SdfClient wrapper = this.sdfClient;
		if (wrapper != null) {
			Handler handler = wrapper.workerHandler;
			if (handler != null) {
				// A null token removes every pending callback and message on that handler.
				handler.removeCallbacksAndMessages(null);
			}
		
			SdfService service = wrapper.service;
			if (service != null) {
				try {
					((SdfServiceProxy) service).unregisterCallback(wrapper.callback);
				} catch (Exception e) {
				}
			}
		
			if (wrapper.binder != null) {
				try {
					wrapper.binder.unlinkToDeath(wrapper.deathRecipient, 0);
				} catch (Exception e) {
				}
				wrapper.binder = null;
			}
		
			if (wrapper.connection != null) {
				try {
					wrapper.context.unbindService(wrapper.connection);
				} catch (Exception e) {
				}
				wrapper.connection = null;
			}
		
			wrapper.service = null;
			wrapper.bound = false;
		
			HandlerThread thread = wrapper.workerThread;
		
			if (thread != null) {
				// quitSafely lets messages already due finish, then stops the looper; the fields
				// are nulled so nothing posts to a dead handler.
				thread.quitSafely();
				wrapper.workerThread = null;
				wrapper.workerHandler = null;
			}
		
			HandlerThread thread2 = wrapper.callbackThread;
			if (thread2 != null) {
				thread2.quitSafely();
				wrapper.callbackThread = null;
				wrapper.callbackHandler = null;
			}
			this.sdfClient = null;
		}
		PoisonPill.reset();
		markServiceStop();
		super.onDestroy();
	}
	
}
