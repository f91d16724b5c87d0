/*
 * Shows the people who answered one help post and lets the user page through them, refresh them
 * and open their profiles. onCreate takes the Help from the intent and reuses its attached people
 * when it has any; otherwise it shows a loading view and calls loadPeopleList. loadPeopleList
 * guards with the shared loading flag, builds the URL with buildRequestUrl and sends a GET whose
 * AssistPeopleLoadCallback later calls postHandle to clear the flags. Results from a child screen
 * come back through onActivityResult into onRefreshList, which edits peopleList in place and tells
 * the adapter.
 */
package com.selrelio.ui.maintabs.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.AssistPeople;
import com.selrelio.entity.Help;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.OnLoadMoreListener;
import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AssistPeopleListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener, PhotoActionListener
{
  /**
   * Created in onCreate only when the list starts non-empty, so methods that call
   * notifyDataSetChanged depend on that having happened.
   */
  protected AssistPeopleAdapter adapter;
  JHDRefreshListView listView;
  LoadingView loadingView;
  boolean isRefreshing;
  ArrayList<AssistPeople> peopleList = new ArrayList();
  int page = 1;
  /**
   * Starts at the largest int so the first page request is never skipped as "all loaded".
   */
  int totalCount = Integer.MAX_VALUE;
  private int pageSize = 20;
  String seq = null;
  boolean loading = false;
  /**
   * Copied from the Help in onCreate; 1 selects the seek-help endpoint, every other value selects
   * the support endpoint.
   */
  int helpType = -1;
  private Help help = null;

  /**
   * Adds the endpoint-specific id to the caller's map, so the caller's map also ends up holding
   * those keys. For example, with helpType 1 and help id 5 it yields the seek_help path plus
   * "?page=1&per_page=20&user_id=…&seek_help_id=5&is_accept=2", in HashMap iteration order rather
   * than insertion order, followed by seq and access_token.
   */
  private String buildRequestUrl(HashMap<String, String> paramsMap)
  {
    String url = "http://" + AppConfig.serverHost;
    User user = JHDDataManager.getInstance().getUser();
    if (this.helpType == 1) {
      url = url + "/v1/seek_help/get_assist_peoplelist";
      paramsMap.put("seek_help_id", this.help.id + "");
      paramsMap.put("is_accept", "2");
    } else {
      url = url + "/v1/support/apply/apply_people_list";
      paramsMap.put("support_info_id", this.help.id + "");
    }
    StringBuffer query = null;
    Iterator keyIterator = paramsMap.keySet().iterator();
    while (true)
    {
      if (!keyIterator.hasNext())
      {
        // A new seq is generated and stored on every call; it is left out when the generator
        // returns null.
        this.seq = SeqGenerator.generateSeq();
        if (this.seq != null)
          query.append("&seq=" + this.seq);
        if ((user != null) && (user.access_token != null))
        {
          query.append("&access_token=");
          query.append(user.access_token);
        }
        return url + query.toString();
      }
      String key = (String)keyIterator.next();
      String value = paramsMap.get(key);
      // The first pair opens the query with "?" and every later pair is joined with "&".
      if (query == null)
      {
        query = new StringBuffer();
        query.append("?");
      }
      else
      {
        query.append("&");
      }
      query.append(key);
      query.append("=");
      query.append(value);
    }
  }

  /**
   * Only one request runs at a time: calls made while loading is true do nothing. It always
   * returns false.
   */
  protected final boolean loadPeopleList(boolean refresh)
  {
    if (!this.loading)
    {
      this.loading = true;
      this.isRefreshing = refresh;
      HttpUtils httpRequester = new HttpUtils();
      // Every page is already loaded, so there is nothing more to request
      if ((!this.isRefreshing) && (this.totalCount != 0) && (this.peopleList != null) && (this.totalCount <= this.peopleList.size()))
      {
        if (this.listView != null)
          this.listView.onRefreshComplete();
        postHandle(this);
      }
      else
      {
        HashMap params = new HashMap();
        if (this.isRefreshing)
          this.page = 1;
        params.put("page", this.page + "");
        params.put("per_page", this.pageSize + "");
        // A user ID of -1 counts as no account. A toast is shown instead of a request, and
        // postHandle runs straight away so later calls are not blocked.
        if ((this.user != null) && (this.user.userID != -1L))
        {
          params.put("user_id", this.user.userID + "");
          String url = buildRequestUrl(params);
          httpRequester.send(HttpMethod.GET, url, new AssistPeopleLoadCallback(this));
        }
        else
        {
          this.loadingView.hide();
          showToastMessage("账号异常，请检查！");
          postHandle(this);
        }
      }
    }
    return false;
  }

  @Override
  public final void onAddClick()
  {
    // A refresh reloads from page 1.
    loadPeopleList(true);
  }

  @Override
  public final void onLongPress()
  {
    // Asks for the next page. This ends early when everything is already loaded.
    loadPeopleList(false);
  }

  @Override
  public final boolean canLongPress()
  {
    // True only while some people are held and the server total is larger than the count held.
    return (this.peopleList != null) && (this.peopleList.size() != 0) && (this.totalCount > this.peopleList.size());
  }

  // A request is over: the next refresh or page may be requested.
  static void postHandle(AssistPeopleListActivity activity)
  {
    activity.loading = false;
    activity.isRefreshing = false;
  }

  // Takes the loading indicator away before the error or empty state is shown.
  static void hideLoadingViewError(AssistPeopleListActivity activity)
  {
    if (activity.loadingView != null)
      activity.loadingView.hide();
  }

  protected final void showEmptyHint()
  {
    // The empty message only replaces the loading view when nothing is held.
    if (((this.peopleList == null) || (this.peopleList.size() == 0)) && (this.loadingView != null))
      this.loadingView.showMessageRes(R.string.info_empty);
  }

  @Override
  public final void onLoadMore()
  {
    this.listView.onRefreshComplete();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Result codes 1 and 2 both merge the returned AssistPeople into the list. Other codes are
    // ignored.
    if (requestCode == 9528)
      switch (resultCode)
      {
      case 1:
        onRefreshList((AssistPeople)data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1"));
        break;
      case 2:
        onRefreshList((AssistPeople)data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1"));
        break;
      default:
        break;
      }
  }

  public void onAddInfo(AssistPeople people)
  {
    // New people are only put at the top of a list that already has entries, so an empty list
    // stays empty here.
    if ((people != null) && (this.peopleList != null) && (this.peopleList.size() > 0))
    {
      this.peopleList.add(0, people);
      this.adapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_list);
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      this.help = ((Help)extras.getSerializable("com.selrelio.solmevex.EXTRA_INFO1"));
      // The Help's own list object becomes peopleList, so later edits also show in
      // help.mAssistPeople.
      if ((this.help != null) && (this.help.mAssistPeople != null) && (this.help.mAssistPeople.size() > 0))
        this.peopleList = (ArrayList)this.help.mAssistPeople;
      this.helpType = this.help.helpType;
    }
    setHeaderTitle("热心人列表");
    this.listView = ((JHDRefreshListView)findViewById(R.id.id_user_listview));
    this.loadingView = ((LoadingView)findViewById(R.id.loading_view));
    // The retry handler is set before the view switches to the loading state or hides.
    this.loadingView.showBadNetworkWithRetry(new AssistPeopleRetryListener(this));
    if (this.peopleList.size() > 0)
    {
      // Using the preloaded count as the total makes canLongPress false and stops
      // loadPeopleList(false) from requesting more.
      this.totalCount = this.peopleList.size();
      this.loadingView.hide();
      if (this.adapter == null)
      {
        this.adapter = new AssistPeopleAdapter(this, (byte)0);
        this.listView.setAdapter(this.adapter);
      }
      else
      {
        this.adapter.notifyDataSetChanged();
      }
    }
    else
    {
      this.loadingView.showLoading();
      loadPeopleList(false);
    }
    this.listView.setOnItemClickListener(this);
    this.listView.setLoadListener(this);
    this.listView.setRefreshListener(this);
    this.listView.enableLoadMore();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      // List positions include header rows, so the header count is subtracted to get the index in
      // peopleList.
      AssistPeople people = this.peopleList.get(position - this.listView.getHeaderViewsCount());
      User profileUser = new User();
      if (people != null)
      {
        profileUser.userID = people.userId;
        profileUser.nick = people.nick;
        profileUser.gender = people.gender;
        profileUser.age = people.age;
        if ((people.headImages != null) && (people.headImages.length > 0))
          profileUser.imageUrl = new String[] { people.headImages[0] };
        Intent intent = new Intent(this.context, UserProfileActivity.class);
        intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", profileUser);
        this.context.startActivity(intent);
      }
    }
    catch (Exception e)
    {
    }
  }

  public void onLookUser(View view)
  {
    // The clicked view's tag must hold the Integer index of its entry in peopleList.
    AssistPeople people = this.peopleList.get(((Integer)view.getTag()).intValue());
    User profileUser = new User();
    if (people != null)
    {
      profileUser.userID = people.userId;
      profileUser.nick = people.nick;
      profileUser.gender = people.gender;
      profileUser.age = people.age;
      if ((people.headImages != null) && (people.headImages.length > 0))
        profileUser.imageUrl = new String[] { people.headImages[0] };
      Intent intent = new Intent(this.context, UserProfileActivity.class);
      intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", profileUser);
      this.context.startActivity(intent);
    }
  }

  public void onRefresh(AssistPeople people)
  {
    if ((people != null) && (this.peopleList != null))
      this.peopleList.size();
  }

  // Applies the changed states to the matching entry; an entry whose support state becomes 3 is removed
  public void onRefreshList(AssistPeople updated)
  {
    if ((updated != null) && (this.peopleList != null) && (this.peopleList.size() > 0))
      for (int m = 0; m < this.peopleList.size(); m++)
      {
        AssistPeople people = this.peopleList.get(m);
        // Entries are matched by id, and only the first match is handled.
        if (people.id == updated.id)
        {
          int changed = 0;
          if (people.seekhelpState != updated.seekhelpState)
          {
            people.seekhelpState = updated.seekhelpState;
            changed = 1;
          }
          if (people.supportState != updated.supportState)
          {
            people.supportState = updated.supportState;
            changed = 1;
            if (people.supportState == 3)
              this.peopleList.remove(m);
          }
          if (changed != 0)
          {
            this.adapter.notifyDataSetChanged();
            // Removing the last entry switches the screen to the empty message.
            if (this.peopleList.size() == 0)
              this.loadingView.showMessageRes(R.string.info_empty);
          }
          return;
        }
      }
  }
}
