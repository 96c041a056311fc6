package com.galvito.postoperative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation.ActivityResult;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.galvito.postoperative.host.MediaStoreProvider;
import com.galvito.postoperative.host.PhoneApps;
import com.galvito.postoperative.host.ShadowWXAPIFactory;
import com.galvito.postoperative.host.WeChatApp;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Runs the app for a person, as the device would, in Robolectric with the server stand-in (AppTestRunner):
 * the application and the LAUNCHER activity of the manifest, drawn into a window. Mouse = touches (the wheel
 * drags), typed keys go to the focused field, Esc is Back. Dialogs and popups are windows over their activity
 * and take the touches; an activity the app starts is started and shown, one that finishes hands its result to
 * the one below and returns to it. Not a test (no *Test name): start it with  mvn -q -o test -Dtest=Launch
 * (-Dlaunch.png=FILE also writes the screen to FILE twice a second).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Launch {
    /** The back stack, top last, with the request code each activity was started with (-1: none). */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final BlockingQueue<Runnable> events = new LinkedBlockingQueue<>();
    private long downTime;
    private View touched;
    private volatile boolean closed;
    private PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        System.setProperty("java.awt.headless", "false"); // RobolectricTestRunner sets it to true
        Application app = RuntimeEnvironment.getApplication();
        install(app);
        WeChatApp.install(671090490); // the device's WeChat and QQ, each signed in as a user of its own
        ShadowWXAPIFactory.user = "wx_device_user";
        Tencent.user = "qq_device_user";
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        JLabel screen = new JLabel();
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            MouseAdapter mouse = new MouseAdapter() {
                @Override public void mousePressed(MouseEvent e) { touch(MotionEvent.ACTION_DOWN, e.getX(), e.getY()); }
                @Override public void mouseDragged(MouseEvent e) { touch(MotionEvent.ACTION_MOVE, e.getX(), e.getY()); }
                @Override public void mouseReleased(MouseEvent e) { touch(MotionEvent.ACTION_UP, e.getX(), e.getY()); }
                @Override public void mouseWheelMoved(MouseWheelEvent e) {
                    int x = e.getX(), y = e.getY(), dy = -60 * e.getWheelRotation();
                    touch(MotionEvent.ACTION_DOWN, x, y);
                    for (int i = 1; i <= 4; i++) touch(MotionEvent.ACTION_MOVE, x, y + dy * i / 4);
                    touch(MotionEvent.ACTION_UP, x, y + dy);
                }
            };
            screen.addMouseListener(mouse);
            screen.addMouseMotionListener(mouse);
            screen.addMouseWheelListener(mouse);
            frame.addKeyListener(new KeyAdapter() {
                @Override public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) events.add(() -> key(android.view.KeyEvent.KEYCODE_BACK, '\0'));
                    if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) events.add(() -> key(android.view.KeyEvent.KEYCODE_DEL, '\0'));
                }
                @Override public void keyTyped(KeyEvent e) {
                    if (e.getKeyChar() >= ' ' && e.getKeyChar() != KeyEvent.VK_DELETE) events.add(() -> key(0, e.getKeyChar()));
                }
            });
            frame.addWindowListener(new WindowAdapter() {
                @Override public void windowClosing(WindowEvent e) { closed = true; }
                @Override public void windowClosed(WindowEvent e) { closed = true; }
            });
            frame.add(screen);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        });
        System.out.println("Launch: the app is running in a window; close it to stop.");

        String png = System.getProperty("launch.png");
        long last = System.nanoTime(), written = 0;
        boolean shown = false;
        while (!stack.isEmpty() && !closed) {
            Runnable event = null;
            // work posted from other threads (such as the downloader's reports) runs within a few ms, as on a free main thread
            for (int i = 0; i < 20 && event == null; i++) {
                event = events.poll(2, TimeUnit.MILLISECONDS);
                shadowOf(Looper.getMainLooper()).idle();
            }
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last)); // animations and posted work
            last = now;
            for (; event != null; event = events.poll()) event.run();
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            if (stack.isEmpty()) break;
            BufferedImage image = render();
            if (png != null && now - written > 500_000_000L) {
                File file = new File(png + ".part");
                ImageIO.write(image, "png", file);
                file.renameTo(new File(png));
                written = now;
            }
            String title = top().getClass().getSimpleName() + " (Robolectric)";
            boolean first = !shown;
            shown = true;
            SwingUtilities.invokeLater(() -> {
                screen.setIcon(new ImageIcon(image));
                frame.setTitle(title);
                if (first) { frame.pack(); frame.setVisible(true); }
            });
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).stop().destroy();
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Answers a permission request as a person who allows it would, starts what the app asked to start (oldest
     * first), then takes finished activities off the stack.
     */
    private void follow() {
        PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) started.add(0, r);
        while (shadowOf(top()).getNextStartedActivity() != null) { } // the same starts, in Robolectric's other list
        for (IntentForResult r : started) start(r.intent, r.requestCode);
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing() || stack.get(i).get().isDestroyed()) finish(i);
        }
    }

    /**
     * Creates and shows the activity of this app that the intent names; CLEAR_TASK ends the others, CLEAR_TOP with
     * SINGLE_TOP hands the intent to the activity of that class in the stack (onNewIntent) and ends those above it.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return; // answered in follow()
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            if (!answer(intent, requestCode)) System.out.println("Launch: no screen of this app handles " + intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int single = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        for (int i = stack.size() - 1; i >= 0 && (intent.getFlags() & single) == single; i--) {
            if (stack.get(i).get().getClass() != type) continue;
            while (stack.size() > i + 1) finish(stack.size() - 1); // the ones above it end; it takes the intent
            stack.get(i).newIntent(intent);
            return;
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !stack.isEmpty()) {
            stack.remove(stack.size() - 1).stop().destroy();
            requestCodes.remove(requestCodes.size() - 1);
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).stop();
        stack.add(controller);
        requestCodes.add(requestCode);
    }

    /**
     * What a device has from installing the app: the manifest's install-time permissions (those the platform's
     * manifest declares normal), room on its storage, a media store, a camera app and a gallery with pictures.
     */
    private static void install(Application app) throws Exception {
        List<String> requested = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        String ns = "http://schemas.android.com/apk/res/android";
        try (XmlResourceParser platform = Resources.getSystem().getAssets().openXmlResourceParser("AndroidManifest.xml")) {
            for (int e; (e = platform.next()) != XmlResourceParser.END_DOCUMENT; ) {
                if (e == XmlResourceParser.START_TAG && platform.getName().equals("permission")
                        && requested.contains(platform.getAttributeValue(ns, "name"))
                        && (platform.getAttributeIntValue(ns, "protectionLevel", 0) & PermissionInfo.PROTECTION_MASK_BASE)
                        == PermissionInfo.PROTECTION_NORMAL) {
                    shadowOf(app).grantPermissions(platform.getAttributeValue(ns, "name"));
                }
            }
        }
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        PhoneApps.fillGallery();
    }

    /** The phone's camera or gallery app (PhoneApps) answers the intent; the activity that sent it gets its result. */
    private boolean answer(Intent intent, int requestCode) {
        ActivityController<? extends Activity> caller = stack.get(stack.size() - 1);
        return PhoneApps.answer(caller.get(), intent, result -> {
            caller.pause().stop().restart();
            if (requestCode >= 0) shadowOf(caller.get()).callOnActivityResult(requestCode, result.getResultCode(), result.getResultData());
            caller.resume();
        });
    }

    /** Ends the activity at index i; the one below gets its result and, if it was on top, comes back. */
    private void finish(int i) {
        ActivityController<? extends Activity> gone = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        boolean wasTop = i == stack.size();
        Activity activity = gone.get();
        if (wasTop && !activity.isDestroyed()) gone.pause();
        if (i > 0) {
            ActivityController<? extends Activity> below = stack.get(i - 1);
            if (wasTop) below.restart();
            if (requestCode >= 0) {
                shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (wasTop) below.resume();
        }
        if (!activity.isDestroyed()) gone.stop().destroy();
    }

    /**
     * The windows on screen, bottom first: the top activity's, then the dialogs and popups it opened (a dialog
     * shown in onCreate was added before the activity's own window).
     */
    private List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(Looper.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        View decor = top().getWindow().getDecorView();
        List<View> shown = new ArrayList<>();
        shown.add(decor);
        for (View root : ReflectionHelpers.<List<View>>getField(global, "mViews")) {
            if (root != decor && root.getVisibility() == View.VISIBLE && root.getWidth() > 0 && owner(root) == top()) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** The activity whose context the window's content was made with. */
    private static Context owner(View root) {
        View content = root.findViewById(android.R.id.content);
        Context context = (content != null ? content : root).getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static WindowManager.LayoutParams params(View root) {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    /** Where the window lies on the screen, placed by its gravity and offsets as the window manager does. */
    private Rect place(View root) {
        View decor = top().getWindow().getDecorView();
        Rect at = new Rect();
        Gravity.apply(params(root).gravity, root.getWidth(), root.getHeight(),
                new Rect(0, 0, decor.getWidth(), decor.getHeight()), params(root).x, params(root).y, at);
        return at;
    }

    private static int flags(View root) {
        return params(root).flags;
    }

    /** A touch goes to the topmost window that holds the point or is modal; the rest of the gesture follows it. */
    private void touch(int action, int x, int y) {
        events.add(() -> {
            long now = SystemClock.uptimeMillis();
            if (action == MotionEvent.ACTION_DOWN) {
                downTime = now;
                touched = null;
                List<View> windows = windows();
                for (int i = windows.size() - 1; i >= 0 && touched == null; i--) {
                    View root = windows.get(i);
                    boolean holds = place(root).contains(x, y);
                    if ((flags(root) & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                            && (holds || (flags(root) & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0)) {
                        touched = root;
                    }
                }
            }
            if (touched == null) return;
            Rect at = place(touched);
            MotionEvent event = MotionEvent.obtain(downTime, now, action, x - at.left, y - at.top, 0);
            touched.dispatchTouchEvent(event);
            event.recycle();
        });
    }

    /** A key (Back, Delete) to the topmost window that takes keys, or a character typed into its focused field. */
    private void key(int code, char c) {
        View root = null;
        for (View window : windows()) {
            if ((flags(window) & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) root = window;
        }
        if (code != 0) {
            root.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
            root.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
        } else if (root.findFocus() instanceof EditText) {
            ((EditText) root.findFocus()).append(String.valueOf(c));
        }
    }

    /** Draws the windows at their places (dimming behind dialogs) and the latest toast for 2 s. */
    private BufferedImage render() {
        View decor = top().getWindow().getDecorView();
        BufferedImage image = new BufferedImage(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        for (View root : windows()) {
            if (root != decor && (flags(root) & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                g.setColor(new Color(0, 0, 0, (int) (255 * params(root).dimAmount)));
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
            }
            g.drawImage(draw(root), place(root).left, place(root).top, null);
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && SystemClock.uptimeMillis() - toastAt() < 2000) {
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 22));
            int w = g.getFontMetrics().stringWidth(text) + 32, y = image.getHeight() - 120;
            g.setColor(new Color(0, 0, 0, 190));
            g.fillRoundRect((image.getWidth() - w) / 2, y, w, 44, 22, 22);
            g.setColor(Color.WHITE);
            g.drawString(text, (image.getWidth() - w) / 2 + 16, y + 30);
        }
        g.dispose();
        return image;
    }

    private Object lastToast;
    private long lastToastAt;

    private long toastAt() {
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            lastToastAt = SystemClock.uptimeMillis();
        }
        return lastToastAt;
    }

    private static BufferedImage draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        bitmap.recycle();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        return image;
    }
}
