/*
 * Hosts three collection tabs, teacher, course and dry, swapping a new child fragment into
 * R.id.contentc on each tab tap, plus an edit button that toggles a shared edit mode.
 * Constants.editfalg records which tab is showing (0, 1 or 2), and Constants.isedit records
 * whether edit mode is on. The edit branch uses editfalg to reach the matching child's list,
 * adapter and static bottom bar. While edit mode is on, a tab tap only leaves edit mode, so the
 * child being edited is not swapped out mid-edit.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.context.Constants;

public class CollectFragment extends QuanoLinEducationBaseFragment {
    TextView message, notification, dry,editcollect;
    /**
     * Only the field matching Constants.editfalg points at the child on screen; the others keep
     * whatever an earlier tab tap created, or null.
     */
    CollectTeacherFragment collectTeacherFragment = null;
    CollectCourseFragment collectCourseFragment = null;
    DryFragment dryFragment=null;
    View view=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_collect, container, false);
        initView();
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        dry = (TextView) view.findViewById(R.id.dry);
        dry.setOnClickListener(this);
        notification = (TextView) view.findViewById(R.id.notification);
        notification.setOnClickListener(this);
        message = (TextView) view.findViewById(R.id.message);
        message.setOnClickListener(this);
        // The listener is set first so this simulated tap reaches onClick, showing the teacher tab
        // and setting editfalg to 0 when the view is built.
        message.performClick();
        editcollect= (TextView)view.findViewById(R.id.editcollect);
        editcollect.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click, but only the tab branches commit one.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.message:
                // In edit mode a tab tap is redirected to the edit button, which turns edit mode
                // off; the break keeps the current tab instead of switching.
                if(Constants.isedit==1){
                    editcollect.performClick();
                    break;
                }
                message.setSelected(true);
                dry.setSelected(false);
                notification.setSelected(false);
                // Each tap creates a fresh child and keeps it in this field so the edit branch can
                // reach its list and adapter.
                collectTeacherFragment = new CollectTeacherFragment();
                ft.replace(R.id.contentc, collectTeacherFragment);
                ft.commit();
                // editfalg is set with each swap so a later edit toggle picks the child field that
                // is on screen.
                Constants.editfalg=0;
                break;
            case R.id.notification:
                if(Constants.isedit==1){
                    editcollect.performClick();
                    break;
                }
                // The course child starts its own page-one load once its view is created, so
                // reselecting this tab reloads the list.
                collectCourseFragment = new CollectCourseFragment();
                ft.replace(R.id.contentc, collectCourseFragment);
                ft.commit();

                message.setSelected(false);
                dry.setSelected(false);
                notification.setSelected(true);
                Constants.editfalg=1;
                break;
            case R.id.dry:
                if(Constants.isedit==1){
                    editcollect.performClick();
                    break;
                }
                dry.setSelected(true);
                notification.setSelected(false);
                message.setSelected(false);
                dryFragment = new DryFragment();
                ft.replace(R.id.contentc, dryFragment);
                ft.commit();
                Constants.editfalg=2;
                break;
            case R.id.editcollect:
                // Entering edit mode marks every row of the current tab visible, shows that tab's
                // bottom bar and hides MainActivity.include2; leaving reverses each step.
                if(Constants.isedit==0){
                    Constants.isedit=1;
                    editcollect.setText("取消");
                    Constants.MainActivity.include2.setVisibility(View.GONE);
                    if(Constants.editfalg==0){
                        for (int i=0;i<collectTeacherFragment.list.size();i++){
                            collectTeacherFragment.list.get(i).setVisible(true);
                        }
                        if(collectTeacherFragment.adapter!=null){
                            collectTeacherFragment.adapter.notifyDataSetChanged();
                            CollectTeacherFragment.bottom.setVisibility(View.VISIBLE);
                        }

                    }else if(Constants.editfalg==1){
                        for (int i=0;i<collectCourseFragment.list.size();i++){
                            collectCourseFragment.list.get(i).setVisible(true);
                        }
                        collectCourseFragment.adapter.notifyDataSetChanged();
                        CollectCourseFragment.bottom.setVisibility(View.VISIBLE);
                    }
                    else if(Constants.editfalg==2){
                        for (int i=0;i<dryFragment.list.size();i++){
                            dryFragment.list.get(i).setVisible(true);
                        }
                        dryFragment.adapter.notifyDataSetChanged();
                        DryFragment.bottom.setVisibility(View.VISIBLE);
                    }

                }else{
                    // Leaving edit mode also clears each row's select flag, the selected ids and
                    // the select-all label, so a later edit session starts with nothing selected.
                    editcollect.setText("编辑");
                    // include2 comes back and isedit returns to 0 before the rows are reset, so a
                    // tab tap after this switches tabs normally again.
                    Constants.MainActivity.include2.setVisibility(View.VISIBLE);
                    Constants.isedit=0;
                    if(Constants.editfalg==0){
                        for (int i=0;i<collectTeacherFragment.list.size();i++){
                            collectTeacherFragment.list.get(i).setVisible(false);
                            collectTeacherFragment.list.get(i).setSelect(false);
                        }
                        // teacherIds, courseId and cargoIds are the three tabs' selection lists,
                        // emptied together with their rows' select flags.
                        collectTeacherFragment.teacherIds.clear();
                        CollectTeacherFragment.allselect.setText("全选");
                        if(collectTeacherFragment.adapter!=null){
                            collectTeacherFragment.adapter.notifyDataSetChanged();
                            CollectTeacherFragment.bottom.setVisibility(View.GONE);
                        }

                    }else if(Constants.editfalg==1){
                        for (int i=0;i<collectCourseFragment.list.size();i++){
                            collectCourseFragment.list.get(i).setVisible(false);
                            collectCourseFragment.list.get(i).setSelect(false);
                        }
                        collectCourseFragment.courseId.clear();
                        collectCourseFragment.allselect.setText("全选");
                        collectCourseFragment.adapter.notifyDataSetChanged();
                        CollectCourseFragment.bottom.setVisibility(View.GONE);
                    }
                    else if(Constants.editfalg==2){
                        for (int i=0;i<dryFragment.list.size();i++){
                            dryFragment.list.get(i).setVisible(false);
                            dryFragment.list.get(i).setSelect(false);
                        }
                        dryFragment.cargoIds.clear();
                        dryFragment.allselect.setText("全选");
                        dryFragment.adapter.notifyDataSetChanged();
                        DryFragment.bottom.setVisibility(View.GONE);
                    }
                }
        }
    }
}
