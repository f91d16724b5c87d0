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
  protected AssistPeopleAdapter adapter;
  JHDRefreshListView listView;
  LoadingView loadingView;
  boolean isRefreshing;
  ArrayList<AssistPeople> peopleList = new ArrayList();
  int page = 1;
  int totalCount = 2147483647;
  private int pageSize = 20;
  String seq = null;
  boolean loading = false;
  int helpType = -1;
  private Help help = null;

  private String buildRequestUrl(HashMap<String, String> paramsMap)
  {
    String str = "http://" + AppConfig.serverHost;
    User user = JHDDataManager.getInstance().getUser();
    if (this.helpType == 1) {
      str = str + "/v1/seek_help/get_assist_peoplelist";
      paramsMap.put("seek_help_id", this.help.id + "");
      paramsMap.put("is_accept", "2");
    } else {
      str = str + "/v1/support/apply/apply_people_list";
      paramsMap.put("support_info_id", this.help.id + "");
    }
    StringBuffer localStringBuffer = null;
    Iterator localIterator = paramsMap.keySet().iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        this.seq = SeqGenerator.generateSeq();
        if (this.seq != null)
          localStringBuffer.append("&seq=" + this.seq);
        if ((user != null) && (user.access_token != null))
        {
          localStringBuffer.append("&access_token=");
          localStringBuffer.append(user.access_token);
        }
        return str + localStringBuffer.toString();
      }
      String str2 = (String)localIterator.next();
      String str3 = (String)paramsMap.get(str2);
      if (localStringBuffer == null)
      {
        localStringBuffer = new StringBuffer();
        localStringBuffer.append("?");
      }
      else
      {
        localStringBuffer.append("&");
      }
      localStringBuffer.append(str2);
      localStringBuffer.append("=");
      localStringBuffer.append(str3);
    }
  }

  protected final boolean loadPeopleList(boolean paramBoolean)
  {
    if (!this.loading)
    {
      this.loading = true;
      this.isRefreshing = paramBoolean;
      HttpUtils localHttpRequester = new HttpUtils();
      // Every page is already loaded, so there is nothing more to request
      if ((!this.isRefreshing) && (this.totalCount != 0) && (this.peopleList != null) && (this.totalCount <= this.peopleList.size()))
      {
        if (this.listView != null)
          this.listView.onRefreshComplete();
        postHandle(this);
      }
      else
      {
        HashMap localHashMap = new HashMap();
        if (this.isRefreshing)
          this.page = 1;
        localHashMap.put("page", this.page + "");
        localHashMap.put("per_page", this.pageSize + "");
        if ((this.user != null) && (this.user.userID != -1L))
        {
          localHashMap.put("user_id", this.user.userID + "");
          String str = buildRequestUrl(localHashMap);
          localHttpRequester.send(HttpMethod.GET, str, new AssistPeopleLoadCallback(this));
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
    loadPeopleList(true);
  }

  @Override
  public final void onLongPress()
  {
    loadPeopleList(false);
  }

  @Override
  public final boolean canLongPress()
  {
    return (this.peopleList != null) && (this.peopleList.size() != 0) && (this.totalCount > this.peopleList.size());
  }

  // A request is over: the next refresh or page may be requested.
  static void postHandle(AssistPeopleListActivity paramActivity)
  {
    paramActivity.loading = false;
    paramActivity.isRefreshing = false;
  }

  // Takes the loading indicator away before the error or empty state is shown.
  static void hideLoadingViewError(AssistPeopleListActivity paramActivity)
  {
    if (paramActivity.loadingView != null)
      paramActivity.loadingView.hide();
  }

  protected final void showEmptyHint()
  {
    if (((this.peopleList == null) || (this.peopleList.size() == 0)) && (this.loadingView != null))
      this.loadingView.showMessageRes(R.string.info_empty);
  }

  @Override
  public final void onLoadMore()
  {
    this.listView.onRefreshComplete();
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if (paramInt1 == 9528)
      switch (paramInt2)
      {
      case 1:
        onRefreshList((AssistPeople)paramIntent.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1"));
        break;
      case 2:
        onRefreshList((AssistPeople)paramIntent.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1"));
        break;
      default:
        break;
      }
  }

  public void onAddInfo(AssistPeople paramAssistPeople)
  {
    if ((paramAssistPeople != null) && (this.peopleList != null) && (this.peopleList.size() > 0))
    {
      this.peopleList.add(0, paramAssistPeople);
      this.adapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_user_list);
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      this.help = ((Help)localBundle.getSerializable("com.selrelio.solmevex.EXTRA_INFO1"));
      if ((this.help != null) && (this.help.mAssistPeople != null) && (this.help.mAssistPeople.size() > 0))
        this.peopleList = (ArrayList)this.help.mAssistPeople;
      this.helpType = this.help.helpType;
    }
    setHeaderTitle("热心人列表");
    this.listView = ((JHDRefreshListView)findViewById(R.id.id_user_listview));
    this.loadingView = ((LoadingView)findViewById(R.id.loading_view));
    this.loadingView.showBadNetworkWithRetry(new AssistPeopleRetryListener(this));
    if (this.peopleList.size() > 0)
    {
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
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    try
    {
      AssistPeople localAssistPeople = (AssistPeople)this.peopleList.get(paramInt - this.listView.getHeaderViewsCount());
      User localUser = new User();
      if (localAssistPeople != null)
      {
        localUser.userID = localAssistPeople.userId;
        localUser.nick = localAssistPeople.nick;
        localUser.gender = localAssistPeople.gender;
        localUser.age = localAssistPeople.age;
        if ((localAssistPeople.headImages != null) && (localAssistPeople.headImages.length > 0))
          localUser.imageUrl = new String[] { localAssistPeople.headImages[0] };
        Intent localIntent = new Intent(this.context, UserProfileActivity.class);
        localIntent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", localUser);
        this.context.startActivity(localIntent);
      }
    }
    catch (Exception localException)
    {
    }
  }

  public void onLookUser(View paramView)
  {
    AssistPeople localAssistPeople = (AssistPeople)this.peopleList.get(((Integer)paramView.getTag()).intValue());
    User localUser = new User();
    if (localAssistPeople != null)
    {
      localUser.userID = localAssistPeople.userId;
      localUser.nick = localAssistPeople.nick;
      localUser.gender = localAssistPeople.gender;
      localUser.age = localAssistPeople.age;
      if ((localAssistPeople.headImages != null) && (localAssistPeople.headImages.length > 0))
        localUser.imageUrl = new String[] { localAssistPeople.headImages[0] };
      Intent localIntent = new Intent(this.context, UserProfileActivity.class);
      localIntent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", localUser);
      this.context.startActivity(localIntent);
    }
  }

  public void onRefresh(AssistPeople paramAssistPeople)
  {
    if ((paramAssistPeople != null) && (this.peopleList != null))
      this.peopleList.size();
  }

  // Applies the changed states to the matching entry; an entry whose support state becomes 3 is removed
  public void onRefreshList(AssistPeople paramAssistPeople)
  {
    if ((paramAssistPeople != null) && (this.peopleList != null) && (this.peopleList.size() > 0))
      for (int m = 0; m < this.peopleList.size(); m++)
      {
        AssistPeople localAssistPeople = (AssistPeople)this.peopleList.get(m);
        if (localAssistPeople.id == paramAssistPeople.id)
        {
          int i = 0;
          if (localAssistPeople.seekhelpState != paramAssistPeople.seekhelpState)
          {
            localAssistPeople.seekhelpState = paramAssistPeople.seekhelpState;
            i = 1;
          }
          if (localAssistPeople.supportState != paramAssistPeople.supportState)
          {
            localAssistPeople.supportState = paramAssistPeople.supportState;
            i = 1;
            if (localAssistPeople.supportState == 3)
              this.peopleList.remove(m);
          }
          if (i != 0)
          {
            this.adapter.notifyDataSetChanged();
            if (this.peopleList.size() == 0)
              this.loadingView.showMessageRes(R.string.info_empty);
          }
          return;
        }
      }
  }
}
