/*
 * Base activity that registers itself with MemberApp on creation and caches the resources and the
 * application's protocol object for subclasses. openActivity uses the request code to choose
 * between a plain start and a start for result. The two dialog helpers build SkinAlertDialog
 * instances whose click listeners are bound to this activity.
 */
package kr.co.sylatra.member.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import kr.co.valtalia.common.protocol.ProtocolCommand;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

public class BaseActivity extends Activity {

	public ProtocolCommand protocolManager;
	/**
	 * Threshold for openActivity: only request codes above -1 ask for a result.
	 */
	final int defaultRequestCode = -1;
	protected Resources resources;

	public BaseActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Subclasses must call super.onCreate before using resources or protocolManager, which are
		// set here.
		MemberApp.getInstance().setActivity(this);
		// resource
		resources = this.getResources();
		// protocol
		protocolManager = this.getMemberApp().getProtocol();
	}

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

	public MemberApp getMemberApp() {
		return (MemberApp) getApplication();
	}

	/**
	 * AlertDialog 메시지를 보여준다.
	 */
	public void showMessage(String sTitle, String sMsg) {
		showAlertDialog(this, sTitle, sMsg);
	}

	/**
	 * requestCode 설정이 되어있지 않다면 start activity 를 수행한다.
	 */
	public void openActivity(Class<?> clzz, int requestCode) {
		openActivity(clzz, null, requestCode);
	}

	/**
	 * requestCode 값에 따라 적절한 수행을 한다.
	 */
	protected void openActivity(Class<?> clzz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, clzz);

		// Extra Data
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		// activity 실행
		if (requestCode > defaultRequestCode) {
			// With requestCode 0 the activity starts for a result and onActivityResult later
			// receives 0; with -1 it takes the plain startActivity branch.
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
	}

	/**
	 * 공용 Dialog 보기
	 */
	public void showAlertDialog(Activity activity, String title, String message) {
		SkinAlertDialog builder = new SkinAlertDialog(activity);
		// OK and Cancel use separate listener classes, and each is given this activity.
		DialogInterface.OnClickListener okClickListener = new BackClickListener(this);
		DialogInterface.OnClickListener cancelClickListener = new DismissClickListener(this);
		builder.setTitle(title).setMessage(message).
				setPositiveButton(R.string.ok, okClickListener).
				setNegativeButton(R.string.cancel, cancelClickListener).
				show();
	}

	public void showConfirmDialog(String title,String message,boolean isCancelable,Runnable runnable)
	{
		// Skips the dialog entirely once the activity is finishing.
		if(!isFinishing())
		{
			SkinAlertDialog builder = new SkinAlertDialog(this);
			DialogInterface.OnClickListener okClick = new RunnableClickListener(this, runnable);
			// Only a positive button is added; the Runnable is handed to RunnableClickListener for
			// the OK click.
			builder.setTitle(title).setMessage(message).
			setCancelableFlag(isCancelable).
			setPositiveButton(R.string.ok, okClick).show();
		}
	}
}
