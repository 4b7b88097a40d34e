package com.lb.library.permission;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment without a view that asks the platform and receives its answer, so the activity needs
 * no onRequestPermissionsResult of its own. It removes itself once answered.
 */
public final class PermissionFragment extends Fragment {

	static void request(FragmentActivity activity, int requestCode, String[] permissions) {
		PermissionFragment fragment = new PermissionFragment();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "lb_permission").commitNow();
		fragment.requestPermissions(permissions, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			PermissionUtil.dispatch(activity, requestCode, permissions, grantResults);
		}
	}
}
