/*
 * Hosts two tabs that swap a contact list fragment or a chat history fragment into R.id.contentc.
 * The "message" tab shows contacts and the "notification" tab shows chat history. Each click
 * builds a new fragment, but only while Constants.isedit is not 1, and it records the shown tab in
 * Constants.editfalg. Setup clicks the "message" tab in code, so contacts appear first. The
 * add-contact icon checks the stored login flag and opens either adding a contact or the login
 * screen.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.LoginActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity.AddContactActivity;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity.ChatAllHistoryFragment;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity.ContactlistFragment;

public class Circle1Fragment extends QuanoLinEducationBaseFragment {
    View view = null;


    ImageView addContactView;
    TextView notification, message;
    /**
     * Both fragments are recreated on each tab click. contactListFragment is not cleared when chat
     * history is shown, so onResume still refreshes it then.
     */
    private ChatAllHistoryFragment chatHistoryFragment;
    private ContactlistFragment contactListFragment;

    public Circle1Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_circle1, container, false);
        initView();
        return view;
    }
    @Override
    public void initView() {
        super.initView();
        addContactView = (ImageView) view.findViewById(R.id.iv_new_contact);
        addContactView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "islog" flag in "first_start_config" counts as false when it is absent.
                boolean islog= Constants.MainActivity.getSharedPreferences("first_start_config", Context.MODE_PRIVATE).getBoolean("islog",false);
                if(islog){
                    startActivity(new Intent(Constants.MainActivity, AddContactActivity.class));
                }else {
                    // When not logged in, the login screen opens with extra "ss" set to "1".
                    Intent intent = new Intent(Constants.MainActivity, LoginActivity.class);
                    intent.putExtra("ss", "1");
                    Constants.MainActivity.startActivity(intent);

                }

            }
        });
        notification = (TextView) view.findViewById(R.id.notification);
        notification.setOnClickListener(this);
        message = (TextView) view.findViewById(R.id.message);
        message.setOnClickListener(this);
        // The listeners are set first, so this click goes through onClick and shows the contact
        // list on open.
        message.performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the last contact list built, if any, whenever the fragment resumes.
        if (contactListFragment != null) {
            contactListFragment.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click but committed only in the two branches that swap
        // fragments. Otherwise it has no effect.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.message:
                // While Constants.isedit is 1, neither tab switches. Constants.editfalg records
                // the shown tab: 0 for contacts, 1 for chat history.
                if (Constants.isedit != 1) {
                    message.setSelected(true);
                    notification.setSelected(false);
                    contactListFragment = new ContactlistFragment();
                    ft.replace(R.id.contentc, contactListFragment);
                    contactListFragment.refresh();
                    // The add-contact icon is visible only with the contact list and is hidden for
                    // chat history.
                    addContactView.setVisibility(View.VISIBLE);
                    ft.commit();
                    Constants.editfalg = 0;
                }
                break;
            case R.id.notification:
                if (Constants.isedit == 1) {

                } else {
                    chatHistoryFragment = new ChatAllHistoryFragment();
                    chatHistoryFragment.refresh();
                    ft.replace(R.id.contentc, chatHistoryFragment);
                    ft.commit();
                    message.setSelected(false);
                    notification.setSelected(true);
                    addContactView.setVisibility(View.GONE);
                    Constants.editfalg = 1;

                }
                break;
            default:
                break;
        }
    }
}
