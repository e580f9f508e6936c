/*
 * Browses external storage as a list of folders and files, starting at its root directory.
 * navigateTo is the one place where the directory changes: it lists and sorts the entries, updates
 * the path label, refreshes the adapter and registers the fragment as the activity's back handler.
 * Back then climbs one level at a time until the root, where it goes back to the activity. The
 * adapter is built in onStatusBarChanged and reads the shared files list, so that callback must
 * have run before lazyLoad's first navigateTo. Tapping a folder opens it, and tapping an .html or
 * .htm file opens a two-item list dialog.
 */
package com.prirara.taper.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.util.DialogUtils;
import com.prirara.taper.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileListFragment extends BaseFragment implements BaseActivity.BackPressedListener {
    @BindView(R.id.list) ListView list;
    @BindView(R.id.tvPath) TextView tvPath;

    private BaseAdapter adapter;
    private File rootDir;
    private File currentDir;
    private String rootPath;
    /**
     * An absolute path string, compared with rootPath to tell when browsing is at the top.
     */
    private String currentPath;
    /**
     * Shared by the item click listener and the adapter. Each navigateTo replaces it as a whole.
     */
    private List<File> files;

    @Override
    protected void lazyLoad() {
        rootDir = Environment.getExternalStorageDirectory();
        rootPath = rootDir.getPath();
        // rootPath must be set before navigating, because onBackPressed compares against it.
        navigateTo(rootDir);
    }

    @Override
    public boolean onBackPressed() {
        // At the root, returning false leaves Back to the activity instead of navigating.
        if (rootPath.equals(currentPath)) {
            return false;
        }
        // Moves one level up. currentDir cannot be the root here, because the root case returned
        // above.
        navigateTo(currentDir.getParentFile());
        return true;
    }

    @Override
    protected boolean isDelayInit() {
        return false;
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void initViews() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes files directly, matching the order getView draws rows in.
                File file = files.get(position);
                if (file.isDirectory()) {
                    navigateTo(file);
                } else if (file.getName().endsWith(".html") || file.getName().endsWith(".htm")) {
                    DialogUtils.showListDialog(
                            activity,
                            new String[] {"竖屏", "横屏"},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }
                    );
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file_list;
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        int padding = DisplayUtils.dpToPx(10);
        tvPath.setPadding(padding, statusBarHeight + padding, padding, padding);
        // A new adapter is created and set on each call.
        adapter = new BaseAdapter() {

            private Drawable folderIcon = activity.getDrawable(R.mipmap.ic_folder);
            private Drawable fileIcon = activity.getDrawable(R.mipmap.ic_file);
            {
                // setCompoundDrawables uses a drawable's bounds as they are, so both icons get
                // fixed 30dp bounds once, up front.
                folderIcon.setBounds(0, 0, DisplayUtils.dpToPx(30), DisplayUtils.dpToPx(30));
                fileIcon.setBounds(0, 0, DisplayUtils.dpToPx(30), DisplayUtils.dpToPx(30));
            }

            @Override
            public int getCount() {
                // Until the first navigation, files is null, and the list shows zero rows.
                return files == null ? 0 : files.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView;
                // A recycled row is already styled, so only its text and icon are reset below.
                if (convertView == null) {
                    textView = new TextView(activity);
                    int p = DisplayUtils.dpToPx(10);
                    textView.setPadding(p, p, p, p);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setCompoundDrawablePadding(p / 2);
                } else {
                    textView = (TextView) convertView;
                }
                File file = files.get(position);
                textView.setText(file.getName());
                if (file.isDirectory()) {
                    textView.setCompoundDrawables(folderIcon, null, null, null);
                } else {
                    textView.setCompoundDrawables(fileIcon, null, null, null);
                }
                return textView;
            }
        };
        list.setAdapter(adapter);
    }

    private void navigateTo(File file) {
        currentDir = file;
        currentPath = currentDir.getAbsolutePath();
        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // becomes an empty list.
        File[] listed = currentDir.listFiles();
        // The list from Arrays.asList has a fixed size but allows sorting in place, which is all
        // that happens to it.
        files = listed == null ? new ArrayList<File>() : Arrays.asList(listed);
        // directories first, then by name ignoring case
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // Only the sign of the result counts. For a folder "b" against a file "a", the
                // result is MIN_VALUE, so the folder comes first whatever the names. Two folders
                // "Music" and "music" compare as equal.
                if (o1.isDirectory() && !o2.isDirectory()) {
                    return Integer.MIN_VALUE;
                }
                if (o2.isDirectory() && !o1.isDirectory()) {
                    return Integer.MAX_VALUE;
                }
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        tvPath.setText(currentPath);
        // adapter must exist already. It is the one built in onStatusBarChanged.
        adapter.notifyDataSetChanged();

        // Registered again on every navigation, so this fragment stays the activity's back handler
        // while browsing.
        activity.setBackPressedListener(this);
    }
}
