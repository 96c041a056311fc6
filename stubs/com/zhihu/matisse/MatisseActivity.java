/** Stand-in for Matisse (com.zhihu.matisse, not served here), not the library's code: only what the app calls. */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The picker: a grid of the device's images (the MediaStore's, then image files under the public
 * DCIM and Pictures folders that it does not list), newest first. A tap chooses or unchooses a
 * picture, up to the allowed number; the confirm button returns the chosen ones in order (for a
 * puzzle, which pairs them, an even number only).
 */
public class MatisseActivity extends Activity {

    /** The settings of the run being started, set by {@link SelectionCreator}. */
    static SelectionCreator spec;

    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    /** Grid positions of the chosen pictures, in the order chosen. */
    private final List<Integer> chosen = new ArrayList<>();
    private SelectionCreator s;
    private TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        s = spec;
        if (s.themeId != 0) {
            setTheme(s.themeId);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(s.orientation);
        loadImages();

        int width = getResources().getDisplayMetrics().widthPixels;
        int columns = s.gridExpectedSize > 0 ? Math.max(1, width / s.gridExpectedSize) : 3;
        final int cell = width / columns;
        final int pad = cell / 12;

        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setPadding(pad * 3, pad * 3, pad * 3, pad * 3);
        cancel.setOnClickListener(v -> finish());
        done = new TextView(this);
        done.setPadding(pad * 3, pad * 3, pad * 3, pad * 3);
        done.setOnClickListener(v -> returnChosen());
        LinearLayout bar = new LinearLayout(this);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(done);

        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public Object getItem(int position) {
                return uris.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout item = (FrameLayout) convertView;
                if (item == null) {
                    item = new FrameLayout(MatisseActivity.this);
                    item.setLayoutParams(new AbsListView.LayoutParams(-1, cell));
                    ImageView image = new ImageView(MatisseActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    item.addView(image, new FrameLayout.LayoutParams(-1, -1));
                    TextView badge = new TextView(MatisseActivity.this);
                    badge.setTextColor(Color.WHITE);
                    badge.setBackgroundColor(0xFF1E8AE8);
                    badge.setPadding(pad, 0, pad, 0);
                    item.addView(badge, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                }
                s.imageEngine.loadThumbnail(MatisseActivity.this, cell, new ColorDrawable(Color.LTGRAY),
                        (ImageView) item.getChildAt(0), uris.get(position));
                int order = chosen.indexOf(position);
                TextView badge = (TextView) item.getChildAt(1);
                badge.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
                badge.setText(s.countable ? String.valueOf(order + 1) : "✓");
                return item;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            toggle(position);
            adapter.notifyDataSetChanged();
        });

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(bar);
        page.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        FrameLayout root = new FrameLayout(this);
        root.addView(page);
        if (s.showGuide && s.guideImages != null && !s.guideImages.isEmpty()) {
            final ImageView guide = new ImageView(this);
            guide.setBackgroundColor(0xCC000000);
            final Iterator<Integer> next = s.guideImages.iterator();
            guide.setImageResource(next.next());
            guide.setOnClickListener(v -> {
                if (next.hasNext()) {
                    guide.setImageResource(next.next());
                } else {
                    root.removeView(guide);
                }
            });
            root.addView(guide, new FrameLayout.LayoutParams(-1, -1));
        }
        setContentView(root);
        updateDone();
    }

    private void loadImages() {
        Set<String> listed = new HashSet<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null && accepts(cursor.getString(2), path)) {
                    uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                    paths.add(path);
                    listed.add(path);
                }
            }
            cursor.close();
        }
        // This stub also walks the public DCIM and Pictures folders and adds image files that the
        // MediaStore query did not return, newest first. The real Matisse lists pictures only from
        // MediaStore queries.
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            if (listed.add(file.getAbsolutePath())) {
                uris.add(Uri.fromFile(file));
                paths.add(file.getAbsolutePath());
            }
        }
    }

    /** Adds the image files of the chosen types under dir. */
    private void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else if (accepts(null, child.getName())) {
                files.add(child);
            }
        }
    }

    private boolean accepts(String mime, String path) {
        for (MimeType type : s.mimeTypes) {
            if (type.accepts(mime, path)) {
                return true;
            }
        }
        return false;
    }

    private void toggle(int position) {
        if (!chosen.remove((Integer) position)) {
            if (chosen.size() >= s.maxSelectable) {
                Toast.makeText(this, "最多只能选择" + s.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            chosen.add(position);
        }
        updateDone();
    }

    private void updateDone() {
        done.setText("确定(" + chosen.size() + "/" + s.maxSelectable + ")");
        done.setEnabled(!chosen.isEmpty());
    }

    private void returnChosen() {
        if (s.puzzle && chosen.size() % 2 != 0) {
            Toast.makeText(this, "请选择2/4/6/8/10/12/14张照片", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Uri> chosenUris = new ArrayList<>();
        ArrayList<String> chosenPaths = new ArrayList<>();
        for (int position : chosen) {
            chosenUris.add(uris.get(position));
            chosenPaths.add(paths.get(position));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, chosenUris);
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, chosenPaths);
        if (s.target != null) {
            startActivity(new Intent(data).setClass(this, s.target).putExtra("from", s.puzzle ? 0 : 1));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
