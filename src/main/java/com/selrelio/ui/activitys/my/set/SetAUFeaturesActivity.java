/*
 * Shows the text of the raw "features" resource in a single TextView. loadFeatures reads it once
 * in onCreate as UTF-8 lines and joins them with newlines.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SetAUFeaturesActivity extends BaseActivity implements View.OnClickListener {
	private TextView featuresView;
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_au_features);
		setTitle(R.string.set_au_features);
		featuresView = (TextView)findViewById(R.id.features_content);
		String result = loadFeatures();
		featuresView.setText(result);
	}

	/**
	 * Each line gets a trailing "\n", so two lines "a" and "b" give "a\nb\n". If reading fails
	 * partway, the inner catch still lets the text read so far through. Only a failure to open the
	 * resource returns "".
	 */
	private String loadFeatures() {

		BufferedReader in = null;
		InputStream is=null;
		String result = "";
		try {
			Resources r = getResources();
			is = r.openRawResource(R.raw.features);
			StringBuffer sb = new StringBuffer();
			try {
				in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				String line = "";
				while ((line = in.readLine()) != null) {
					sb.append(line);
					sb.append("\n");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
