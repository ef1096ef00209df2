package com.zennovex.coveragemap.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zennovex.R;
import com.zennovex.coveragemap.ui.AppSelectionListener;
import com.zennovex.widget.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the launchable apps by label and hands the chosen one, or the cancellation, to the
 * activity, which implements AppSelectionListener.
 */
public class AppPickerDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private final List<AppInfo> apps = new ArrayList<AppInfo>();

    public static AppPickerDialog newInstance() {
        return new AppPickerDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PackageManager pm = getActivity().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        apps.clear();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            String version = null;
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Listed but gone: no version.
            }
            apps.add(new AppInfo(packageName, version, String.valueOf(info.loadLabel(pm))));
        }
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return a.getLabel().compareToIgnoreCase(b.getLabel());
            }
        });

        String[] labels = new String[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = apps.get(i).getLabel();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.report_details_app_prompt)
                .setItems(labels, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < apps.size()) {
            ((AppSelectionListener) getActivity()).onAppSelected(false, apps.get(which));
        } else {
            ((AppSelectionListener) getActivity()).onAppSelected(true, null);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((AppSelectionListener) getActivity()).onAppSelected(true, null);
    }
}
