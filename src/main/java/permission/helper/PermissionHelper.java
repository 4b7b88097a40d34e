package permission.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.SelectorUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.permission.PermissionUtil;

/**
 * The app's side of the permission flow: the checks the start screen makes, and the look of the
 * permission dialogs.
 */
public final class PermissionHelper {

	private PermissionHelper() {
	}

	public static boolean hasPermissions(Activity activity, String[] permissions) {
		return PermissionUtil.hasPermissions(activity, permissions);
	}

	/**
	 * True when every result is a grant. An empty answer (a request the user broke off) is no
	 * grant.
	 */
	public static boolean allGranted(int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return grantResults.length > 0;
	}

	/**
	 * White, screen-wide params in the app's dialog sizes and its blue button text.
	 */
	public static AlertParams createDialogParams(Activity activity) {
		AlertParams params = new AlertParams();
		params.width = DisplayUtil.getScreenWidth(activity);
		params.background = new ColorDrawable(Color.WHITE);
		params.dimAmount = 0.35f;
		params.titleSize = DensityUtil.spToPx(activity, 20.0F);
		params.messageSize = DensityUtil.spToPx(activity, 16.0F);
		params.buttonSize = DensityUtil.spToPx(activity, 14.0F);
		params.titleColor = 0xFF333333;
		params.messageColor = 0xFF666666;
		params.positiveTextColor = 0xFF1A9EF1;
		params.negativeTextColor = 0xFF1A9EF1;
		params.positiveBackground = SelectorUtil.createDefaultSelector();
		params.negativeBackground = SelectorUtil.createDefaultSelector();
		return params;
	}
}
