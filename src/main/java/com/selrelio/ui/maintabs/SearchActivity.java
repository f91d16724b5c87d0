/*
 * Searches, by name or nick, a user list passed in through the intent. onCreate takes sourceUsers
 * from the EXTRA_INFO1 extra and wires the editor action listener. search reads the trimmed
 * keyword and starts a SearchLoadTask, keeping it in tasks so onDestroy can cancel any task still
 * running. filterUsers fills results with the matching users and reports whether any matched.
 */
package com.selrelio.ui.maintabs;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selrelio.adapter.UserAdapter;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {
	public UserAdapter searchAdapter;
	public EditText searchEdit;
	JHDRefreshListView listView;
	LoadingView loadingView;
	Context context;
	private String keyword;
	RelativeLayout bgLayout;
	private ArrayList<User> sourceUsers = new ArrayList<User>();
	protected List<AsyncTask<Void, Void, Boolean>> tasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();
	ArrayList<User> results = new ArrayList<User>();

	/**
	 * An empty or whitespace-only keyword shows a toast and starts no task; trimming also strips
	 * the spaces around a real keyword.
	 */
	protected final void search() {
		keyword = searchEdit.getText().toString().trim();
		if (keyword == null || "".equals(keyword)) {
			showToast("请先输入要搜索的内容！");
			return;
		}
		AsyncTask<Void, Void, Boolean> task = new SearchLoadTask(this);
		tasks.add(task.execute());
	}

	protected final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Matches on name when it is non-null and falls back to nick only when name is null; matching
	 * is a case-sensitive substring test, so "nn" matches "Anna". On a call's first match, users
	 * from sourceUsers are removed from results so earlier matches do not pile up. If nothing
	 * matches, results stay as they were and false is returned.
	 */
	public final boolean filterUsers() {
		boolean result = false;

		for (int i = 0; i < sourceUsers.size(); i++) {
			User user = sourceUsers.get(i);

			if (user.name != null) {
				if (user.name.contains(keyword)) {
					if (!result) {
						results.removeAll(sourceUsers);
					}
					results.add(user);
					result = true;
				}

			} else if (user.nick != null) {
				if (user.nick.contains(keyword)) {
					if (!result) {
						results.removeAll(sourceUsers);
					}
					results.add(user);
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = this;
		listView = (JHDRefreshListView) findViewById(R.id.id_user_listview);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		bgLayout = (RelativeLayout) findViewById(R.id.id_search_bg);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(
				this));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			sourceUsers = (ArrayList<User>) extras
					.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel(true) may interrupt a task that is running; the list is cleared afterwards.
		for (AsyncTask<Void, Void, Boolean> task : tasks) {
			if (task != null && !task.isCancelled()) {
				task.cancel(true);
			}
		}
		tasks.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
