/*
 * Group settings screen. onCreateView binds the views, attaches the member adapter and asks
 * ContactApi to load the group's members. onActivityCreated then starts loader 2 for the member
 * list with this fragment as callbacks, and loader 1 for group info through GroupInfoCallbacks.
 * Leaving the group posts a delete_group_member request; on success its DeleteGroupMemberCallback
 * runs DeleteGroupMemberTask, which wipes local group data and finishes the activity. groupId and
 * groupNameView are package-private because those helper classes read them.
 */
package com.selrelio.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.selrelio.adapter.GroupMemberAdapter;
import com.selrelio.base.BaseFragment;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.UiGroupMember;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.circle.ContactApi;
import com.selrelio.ui.activitys.circle.GroupNameActivity;
import com.selrelio.ui.activitys.chat.loader.GroupMemberListLoader;
import com.selrelio.ui.view.MyGridView;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;

import java.nio.charset.UnsupportedCharsetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupSettingsFragment extends BaseFragment 
        implements LoaderManager.LoaderCallbacks, View.OnClickListener,
        AdapterView.OnItemLongClickListener,
        CompoundButton.OnCheckedChangeListener {
    
	private MyGridView membersGrid;
    private GroupMemberAdapter membersAdapter;
    /**
     * Set in onCreate and read by both loaders, the leave request and the helper callbacks, so it
     * must be set before onCreateView runs.
     */
    String groupId;
    TextView groupNameView;
    private CheckBox shieldMessageBox;
    private CheckBox restrictionsBox;
    
    public static Fragment newInstanceForGroup(String groupId) {
        GroupSettingsFragment fragment = new GroupSettingsFragment();
        Bundle args = new Bundle();
        args.putString("group_id", groupId);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches read the ID from the arguments, which the system restores along with the
        // fragment.
        if (savedInstanceState == null) {
        	Bundle args = getArguments();
        	groupId = args.getString("group_id");
        } else {
        	groupId = getArguments().getString("group_id");
        }
     }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chatset_content, container, false);
        membersGrid = (MyGridView) rootView.findViewById(R.id.group_members);
        rootView.findViewById(R.id.exit_group).setOnClickListener(this);
        rootView.findViewById(R.id.ly_group_name).setOnClickListener(this);
        groupNameView = (TextView) rootView.findViewById(R.id.group_name);
        shieldMessageBox = (CheckBox) rootView.findViewById(R.id.cb_shield_message);
        shieldMessageBox.setOnCheckedChangeListener(this);
        restrictionsBox = (CheckBox) rootView.findViewById(R.id.cb_restrictions);
        restrictionsBox.setOnCheckedChangeListener(this);
        membersAdapter = new GroupMemberAdapter(getActivity());
        membersGrid.setAdapter(membersAdapter);
        // Requests the member list for this group; the grid itself is filled from loader 2 in
        // onLoadFinished.
        ContactApi.loadGroupMembers(groupId);
        return rootView;
     }

     @Override
     public final void onActivityCreated(Bundle savedInstanceState) {
         super.onActivityCreated(savedInstanceState);
         // The two loaders need distinct IDs: 2 delivers the member list to this fragment, and 1
         // delivers group info to GroupInfoCallbacks.
         getLoaderManager().initLoader(2, null, this);
         getLoaderManager().initLoader(1, null, new GroupInfoCallbacks(this));
     }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
          // Returning false leaves the long press unconsumed.
          return false;
    }
     
     @Override
     public final void onClick(final View v) {
         int id = v.getId();
         switch (id) {
             case R.id.ly_group_name:
                 // Passes the currently shown name so the rename screen can start from it.
                 GroupNameActivity.start(getActivity(), groupId, groupNameView.getText().toString());
                 break;
             case R.id.exit_group:
                 // A local copy of the field, used for both the URL and the callback.
                 String groupId = GroupSettingsFragment.this.groupId;
                 String userId = String.valueOf(JHDDataManager.getInstance().getUser().userID);
                 RequestParams requestParams = new RequestParams();
                 try {
                     // The JSON body names the current user as the member to remove, so this
                     // request takes the user out of the group.
                     JSONObject body = new JSONObject();
                     body.put("dst_user_id", userId);
                     requestParams.setBodyEntity(new StringEntity(body.toString(), "UTF-8"));
                 } catch (UnsupportedCharsetException e) {
                     e.printStackTrace();
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                 // The query carries a fresh sequence number from SeqGenerator, the caller's user
                 // ID, the group ID and the caller's access token.
                 String url = "http://" + AppConfig.serverHost + ":80/v1/groups/delete_group_member?seq="
                         + SeqGenerator.generateSeq() + "&user_id=" + JHDDataManager.getInstance().getUser().userID
                         + "&group_id=" + groupId + "&access_token="
                         + JHDDataManager.getInstance().getUser().access_token;
                 HttpUtil httpUtil = HttpUtil.getInstance();
                 HttpMethod httpMethod = HttpMethod.post;
                 // DeleteGroupMemberCallback gets this fragment and the group ID so that, after
                 // success, it can clear local data and close the screen.
                 httpUtil.httpRequest(httpMethod, url, requestParams, new DeleteGroupMemberCallback(this, groupId));
                 break;
             default:
                 break;
         }
     }

     @Override
     public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         if (buttonView.equals(restrictionsBox)) {
         } else if (buttonView.equals(shieldMessageBox)) {
         }
     }

     @Override
     public final Loader<List<UiGroupMember>> onCreateLoader(int i, Bundle bundle) {
         return new GroupMemberListLoader(getActivity(), groupId);
     }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        // The callbacks are raw, so the list arrives as Object; the code below changes this list
        // in place.
        List<UiGroupMember> members = (List<UiGroupMember>) data;
        if (getActivity() != null) {
            // An empty member list hides the grid entirely and gets no extra entries.
            if (members.size() == 0) {
                membersGrid.setVisibility(View.GONE);
            } else {
                membersGrid.setVisibility(View.VISIBLE);
                // Always true here, since the empty case was handled above.
                if (members.size() > 0) {
                    UiGroupMember uiGroupMember;
                    // Every non-empty list gets an appended entry of type 1 with no group member;
                    // having no group member, it is skipped by the search below.
                    UiGroupMember groupMember = new UiGroupMember();
                    groupMember.setType(1);
                    members.add(groupMember);
                    // The search skips entries with a null group member, and skips every entry
                    // while no user is logged in; if the iterator runs out, uiGroupMember becomes
                    // null.
                    Iterator<UiGroupMember> iterator = members.iterator();
                    // look for the current user's entry with group identity 3
                    while (true) {
                        if (iterator.hasNext()) {
                            UiGroupMember member = iterator.next();
                            if (JHDDataManager.getInstance().getUser() != null) {
                                if (member.getGroupMember() != null) {
                                    if (member.getGroupMember().getUser_id().equalsIgnoreCase(String.valueOf(JHDDataManager.getInstance().getUser().userID))) {
                                        if (member.getGroupMember().getGroup_identity() == 3) {
                                            uiGroupMember = member;
                                            break;
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            uiGroupMember = null;
                            break;
                        }
                    }
                    // Example: members A (user 5, identity 1) and B (user 7, identity 3) with
                    // current user 7 end as A, B, a type-1 entry and a type-2 entry, and the
                    // adapter mode is set to 3. With current user 5, only the type-1 entry is
                    // added and the mode is left unchanged.
                    if (uiGroupMember != null) {
                        UiGroupMember deleteEntry = new UiGroupMember();
                        deleteEntry.setType(2);
                        members.add(deleteEntry);
                        membersAdapter.setMode(uiGroupMember.getGroupMember().getGroup_identity());
                    }
                }
                // Sorting happens after the extra entries are appended, so their final position
                // follows UiGroupMember's own ordering.
                Collections.sort(members);
                membersAdapter.setMembers(members);
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }
}
