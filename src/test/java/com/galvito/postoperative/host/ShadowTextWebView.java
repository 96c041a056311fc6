/*
 * Shadows WebView so that each load is still recorded by ShadowWebView and its content can also be
 * read on screen. Every load method first calls super, then passes the URL or the HTML, converted
 * to styled text, to show, which stores it in shown and invalidates the view. onDraw lays out
 * shown with a StaticLayout inside padding. onMeasure and setFrame use View's own code, so the
 * view gets a real size to draw in.
 */
package com.galvito.postoperative.host;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/**
 * Host stand-in for the web engine this machine lacks: Robolectric's WebView, which also draws what it was last
 * given to show, the HTML as plain styled text or the address of the page, so that a person can read it.
 */
@Implements(WebView.class)
public class ShadowTextWebView extends ShadowWebView {
    @RealObject
    private WebView real;
    /**
     * Starts empty, so a draw before any load lays out no text.
     */
    private CharSequence shown = "";

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Calling super first keeps the recorded loads, such as getLastLoadDataWithBaseURL, for
        // tests to read.
        super.loadUrl(url);
        show(url);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        show(url);
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        // Null data shows nothing; otherwise Html.fromHtml turns the tags into spans.
        show(data == null ? "" : Html.fromHtml(data));
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        show(data == null ? "" : Html.fromHtml(data));
    }

    private void show(CharSequence text) {
        shown = text == null ? "" : text;
        // A view flagged willNotDraw skips onDraw, so the flag is cleared before invalidating.
        real.setWillNotDraw(false);
        real.invalidate();
    }

    /** Sized as a plain view: Robolectric's engine leaves a WebView 0 x 0. */
    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // directlyOn runs View's implementation on the real object, bypassing WebView's.
        Shadow.directlyOn(real, View.class, "onMeasure", from(int.class, widthMeasureSpec), from(int.class, heightMeasureSpec));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return Shadow.directlyOn(real, View.class, "setFrame", from(int.class, left), from(int.class, top), from(int.class, right), from(int.class, bottom));
    }

    @Implementation
    protected void onDraw(Canvas canvas) {
        float density = real.getResources().getDisplayMetrics().density;
        // The padding is 12 dp and the text 15 dp, so at density 2 they come to 24 px and 30 px.
        int pad = (int) (12 * density);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(15 * density);
        // Before layout the width is 0, so 0 minus 48 would give a negative width, which
        // StaticLayout rejects; the floor of 1 prevents it.
        StaticLayout layout = StaticLayout.Builder.obtain(shown, 0, shown.length(), paint, Math.max(1, real.getWidth() - 2 * pad)).build();
        canvas.save();
        canvas.translate(pad, pad);
        layout.draw(canvas);
        canvas.restore();
    }
}
