/*
 * Contact detail screen. onCreate fixes the user ID, onCreateView binds the views, and
 * onActivityCreated starts loader 1 with this fragment as callbacks. ContactDetailsLoader then
 * delivers the Contact, which onLoadFinished formats into the text views. The loader must start
 * after the views exist because onLoadFinished writes to them directly.
 */
package com.selrelio.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.entity.Contact;
import com.selrelio.solmevex.R;
import com.selrelio.base.BaseFragment;

public final class ContactDetailsFragment extends BaseFragment 
        implements LoaderManager.LoaderCallbacks, View.OnClickListener {
	
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView userNameView;
    private TextView sexView;
    private TextView remarksView;
    private TextView signatureView;
    private TextView phoneView;
    private TextView emailView;
    
	/**
	 * Passing the ID through arguments rather than a constructor lets the system rebuild the
	 * fragment with the same ID.
	 */
	public static Fragment newInstance(String userId) {
		ContactDetailsFragment fragment = new ContactDetailsFragment();
		Bundle args = new Bundle();
		args.putString("arg_user_id", userId);
		fragment.setArguments(args);
		return fragment;
	}

	private String userId;

	public ContactDetailsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On first creation the ID comes from the arguments; after recreation it is read from the
		// saved state under the same key.
		if (savedInstanceState == null) {
			Bundle args = getArguments();
			userId = args.getString("arg_user_id");
		} else {
			userId = savedInstanceState.getString("arg_user_id");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contact_details,
				container, false);
		// Both the delete row and the remarks view send their taps to onClick.
		rootView.findViewById(R.id.delete).setOnClickListener(this);
		avatarView = (ImageView) rootView.findViewById(R.id.im_contact_details);
        nickNameView = (TextView) rootView.findViewById(R.id.contact_nick_name);
        userNameView = (TextView) rootView.findViewById(R.id.contact_user_name);
        signatureView  = (TextView) rootView.findViewById(R.id.contact_individuality_signature);
        sexView = (TextView) rootView.findViewById(R.id.contact_sex);
        emailView = (TextView) rootView.findViewById(R.id.contact_email);
        phoneView = (TextView) rootView.findViewById(R.id.contact_phone);
        remarksView = (TextView) rootView.findViewById(R.id.contact_remarks);
        remarksView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses an existing loader with ID 1 across configuration changes instead of
		// querying again.
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		switch (id) {
			default:
			    break;
		}
	}

	@Override
	public final Loader onCreateLoader(int i, Bundle bundle) {
		return new ContactDetailsLoader(getActivity(), userId);
	}

	@Override
	public final void onLoadFinished(Loader loader, Object data) {
		// The callbacks interface is raw, so the result arrives as Object and is cast here.
		Contact contact = (Contact) data;
		// A null activity means the fragment was detached before the load finished.
		if (getActivity() != null) {
			if (contact != null) {
				// Each string resource is a format pattern with one placeholder; the nickname line
				// falls back to getNick() when getName() is empty, e.g. an empty name with nick
				// "X" shows "X".
				nickNameView.setText(String.format(getString(R.string.contact_nick_name), 
				        TextUtils.isEmpty(contact.getName()) ? contact.getNick() : contact.getName()));
			    userNameView.setText(String.format(getString(R.string.contact_user_name), contact.getName()));
			    sexView.setText(String.format(getString(R.string.contact_sex), contact.getGender()));
			    remarksView.setText(String.format(getString(R.string.contact_remarks), contact.getName()));
			}
		}
	}

	@Override
	public final void onLoaderReset(Loader loader) {
	}

}
