/*
 * Bridges Android events to a method channel and to callbacks parked in pendingRequest. Launch
 * intents carrying gecko.open extras become an "open" call on channel once isReady is set; before
 * that they are kept as the current intent to be read later. Activity and permission results for
 * request codes 4101 to 4103 resolve the parked callback. installApk streams an APK into a
 * PackageInstaller session whose outcome arrives at InstallReceiver, and a finishing activity
 * shuts down PlaybackController.
 */
package io.github.calrono.gecko_bible;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.PackageInstaller.Session;
import android.content.pm.PackageInstaller.SessionParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.Closeables;
import unnamed.Entry;
import unnamed.FlutterPlatformPlugin;
import unnamed.InstallApkTask;
import unnamed.MapBuilder;
import unnamed.MethodChannel;
import unnamed.PlaybackController;
import unnamed.Playlist;
import unnamed.ReminderUtils;
import unnamed.ResultWorker;
import unnamed.WidgetUtils;
import unnamed.WorkerThread;
import unnamed.BinaryMessenger;

public final class MainActivity extends BaseActivity {
   public MethodChannel channel;
   /**
    * While false, new intents replace the activity's intent instead of being sent, so their extras
    * wait to be read.
    */
   public boolean isReady;
   /**
    * Holds one pending callback in its pendingReply field and, for activity results, a route
    * string in its pendingPath field; both are cleared before replying, so each callback fires at most
    * once.
    */
   public final FlutterPlatformPlugin pendingRequest;
   public static final int DEFAULT_FLAG = 0;

   public MainActivity() {
      FlutterPlatformPlugin request = new FlutterPlatformPlugin();
      request.activity = this;
      this.pendingRequest = request;
   }

   /**
    * Called by the Flutter host once its engine is ready: opens the "gecko_bible" channel and
    * makes it the way to Dart for the reader and for installer statuses.
    */
   @Override
   public final void configureEngine(BinaryMessenger messenger) {
      MethodChannel channel = new MethodChannel(messenger, "gecko_bible");
      this.channel = channel;
      channel.setMethodCallHandler(this::onMethodCall);
      PlaybackController.reader = new Playlist(channel);
      InstallReceiver.statusListener = status -> channel.invokeMethod("installStatus", status, null);
   }

   /**
    * One Dart call, each mapped to one existing job. A call that fails, e.g. for a missing
    * argument, replies an error; an unknown method replies notImplemented.
    */
   public final void onMethodCall(String method, Object arguments, MethodChannel.Result reply) {
      Map args = arguments instanceof Map ? (Map) arguments : Collections.emptyMap();
      Context context = this.getApplicationContext();
      try {
         switch (method) {
         case "ready":
            this.isReady = true;
            reply.success(readOpenExtras(this.getIntent()));
            return;
         case "installApk":
            (new WorkerThread(new InstallApkTask(this, (String)args.get("path"), reply))).start();
            return;
         case "exportFile":
         case "importFile": {
            boolean export = method.equals("exportFile");
            Intent picker = new Intent(export ? Intent.ACTION_CREATE_DOCUMENT : Intent.ACTION_OPEN_DOCUMENT)
                  .addCategory(Intent.CATEGORY_OPENABLE).setType((String)args.get("mime"));
            if (export) {
               picker.putExtra(Intent.EXTRA_TITLE, (String)args.get("name"));
            }
            this.startActivityForResult(picker, export ? 4101 : 4102);
            this.pendingRequest.pendingReply = reply;
            this.pendingRequest.pendingPath = args.get("path");
            return;
         }
         case "requestNotifications":
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
               reply.success(true);
            } else {
               this.pendingRequest.pendingReply = reply;
               this.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 4103);
            }
            return;
         case "setReminder":
            this.getSharedPreferences("gecko_reminder", Context.MODE_PRIVATE).edit().putInt("minutes", ((Number)args.get("minutes")).intValue()).apply();
            ReminderUtils.scheduleReminder(this);
            break;
         case "updateWidgets":
            this.getSharedPreferences("gecko_widgets", Context.MODE_PRIVATE).edit().putString("content", new JSONObject((Map)args.get("content")).toString()).apply();
            WidgetUtils.updateAllWidgets(this);
            break;
         case "startReading":
            PlaybackController.startReading(context, (String)args.get("title"), (String)args.get("artist"), Boolean.TRUE.equals(args.get("playing")));
            break;
         case "playUrl":
            PlaybackController.playFromUrl(context, (String)args.get("url"), ((Number)args.get("position")).intValue(),
                  ((Number)args.get("speed")).floatValue(), (String)args.get("title"), (String)args.get("artist"), Boolean.TRUE.equals(args.get("play")));
            break;
         case "startRadio":
            PlaybackController.startRadio(context, (String)args.get("url"), (String)args.get("name"), (String)args.get("info"));
            break;
         case "pause":
            PlaybackController.pause(context);
            break;
         case "resume":
            PlaybackController.resume(context);
            break;
         case "stop":
            PlaybackController.shutdown(context);
            break;
         case "playbackInfo":
            reply.success(PlaybackController.getPlaybackInfo());
            return;
         default:
            reply.notImplemented();
            return;
         }
         reply.success(null);
      } catch (Exception exception) {
         reply.error(exception.getClass().getSimpleName(), exception.getMessage(), null);
      }
   }

   /**
    * Returns null when there is no gecko.open extra. Otherwise it removes that extra, so a second
    * call on the same intent yields null, and packs open with book, chapter and verse, each
    * defaulting to 0. Example: open "verse" with only gecko.book 43 gives open "verse", book 43,
    * chapter 0, verse 0.
    */
   public static final Map readOpenExtras(Intent intent) {
      String open = intent.getStringExtra("gecko.open");
      if (open == null) {
         return null;
      } else {
         intent.removeExtra("gecko.open");
         Entry[] entries = new Entry[4];
         entries[0] = new Entry("open", open);
         entries[1] = new Entry("book", intent.getIntExtra("gecko.book", 0));
         entries[2] = new Entry("chapter", intent.getIntExtra("gecko.chapter", 0));
         entries[3] = new Entry("verse", intent.getIntExtra("gecko.verse", 0));
         return MapBuilder.build(entries);
      }
   }

   /**
    * The result is reported later to InstallReceiver, not returned. Any Exception on the way
    * abandons the session and is rethrown; throwables that are not Exceptions skip the abandon.
    */
   public final void installApk(File file) throws IOException {
      PackageInstaller installer = this.getPackageManager().getPackageInstaller();
      SessionParams params = new SessionParams(SessionParams.MODE_FULL_INSTALL);
      params.setAppPackageName(this.getPackageName());
      int sessionId = installer.createSession(params);

      try {
         Session session = installer.openSession(sessionId);

         try {
            OutputStream output = session.openWrite("gecko-bible.apk", 0L, file.length());

            try {
               FileInputStream input = new FileInputStream(file);

               try {
                  byte[] buffer = new byte[8192];
                  // Copies in 8192-byte chunks until read returns -1; an empty file writes nothing
                  // but is still committed.
                  for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
                     output.write(buffer, 0, read);
                  }
               } catch (Throwable copyError) {
                  Closeables.closeFinally(input, copyError);
                  throw copyError;
               }

               input.close();
               // fsync runs before the stream is closed so the written bytes reach storage before
               // commit.
               session.fsync(output);
            } catch (Throwable writeError) {
               Closeables.closeFinally(output, writeError);
               throw writeError;
            }

            output.close();
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                  ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            // Using sessionId as the request code gives each session its own PendingIntent rather
            // than reusing one from an earlier install.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, sessionId, new Intent(this, InstallReceiver.class), flags);
            session.commit(pendingIntent.getIntentSender());
         } catch (Throwable sessionError) {
            Closeables.closeFinally(session, sessionError);
            throw sessionError;
         }

         session.close();
      } catch (Exception exception) {
         try {
            installer.abandonSession(sessionId);
         } catch (Throwable ignored) {
            // Abandoning is best effort; the original failure is rethrown below
         }

         throw exception;
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // When state is being restored or the activity was launched from history, the open extra is
      // dropped so an old request is not acted on again.
      int fromHistory = this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
      if (savedInstanceState != null || fromHistory != 0) {
         this.getIntent().removeExtra("gecko.open");
      }

      super.onCreate(savedInstanceState);
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if (this.isReady) {
         Map open = readOpenExtras(intent);
         if (open != null) {
            MethodChannel channel = this.channel;
            if (channel != null) {
               channel.invokeMethod("open", open, null);
            }
         }
      } else {
         this.setIntent(intent);
      }

   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      FlutterPlatformPlugin request = this.pendingRequest;
      // Only code 4103 is handled here. The reply is true only when the first grant result is
      // PERMISSION_GRANTED, so an empty result array gives false.
      if (requestCode != 4103) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      } else {
         MethodChannel.Result reply = (MethodChannel.Result)request.pendingReply;
         if (reply == null) {
            return;
         }

         request.pendingReply = null;
         reply.success(grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
      }
   }

   @Override
   public final void onDestroy() {
      // Skipped when the activity is only being recreated, so playback stops only when the
      // activity really finishes.
      if (this.isFinishing()) {
         PlaybackController.shutdown(this.getApplicationContext());
         PlaybackController.reader = null;
      }

      super.onDestroy();
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      FlutterPlatformPlugin request = this.pendingRequest;
      // Codes 4101 and 4102 share the parked callback and route. Clearing both first means a late
      // duplicate result finds nothing and returns.
      if (requestCode != 4101 && requestCode != 4102) {
         super.onActivityResult(requestCode, resultCode, data);
      } else {
         MethodChannel.Result reply = (MethodChannel.Result)request.pendingReply;
         if (reply == null) {
            return;
         }

         String route = (String)request.pendingPath;
         request.pendingReply = null;
         request.pendingPath = null;
         // A uri exists only for RESULT_OK with data. Without one, 4101 replies false and
         // 4102 replies null.
         Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
         if (uri == null) {
            if (requestCode == 4101) {
               reply.success(false);
            } else {
               reply.success(null);
            }
         } else {
            (new WorkerThread(new ResultWorker(requestCode, request, uri, route, reply))).start();
         }
      }

   }
}
