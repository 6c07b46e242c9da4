/*
 * Shows a teacher's profile: text fields plus a picture grid. init binds the views and posts a
 * request for the hosting activity's teacherId, whose reply returns through the inherited handler
 * as code 5001. handleMessage parses the JSON, fills the text views from the first result entry
 * and builds the grid adapter from picList.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.adapter.TeacherFileGirdviewAdapter;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.MyGridView;
import com.quanolin.andy.yuyangeducation.response.TeacherFileMapBean;
import com.quanolin.andy.yuyangeducation.response.TeacherFileResponse;

import java.util.ArrayList;
import java.util.List;

public class TeacherFileFragment extends QuanoLinEducationBaseFragment {

    /**
     * Each view shows one field of the first result entry; teacherrecommend shows the resume
     * field.
     */
    public TextView age, schoolage, sex, skilled, honor, feature, teacherrecommend;
    public MyGridView dragGridView;
    View view;
    public TeacherFileGirdviewAdapter adapter;
    /**
     * Pictures for the grid; a reply with a picture list replaces it rather than appending.
     */
    public List<TeacherFileMapBean> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_teacher_file, container,
                false);
        init();
        return view;
    }

    public void init() {
        age = (TextView) view.findViewById(R.id.age);
        schoolage = (TextView) view.findViewById(R.id.schoolage);
        sex = (TextView) view.findViewById(R.id.sex);
        skilled = (TextView) view.findViewById(R.id.skilled);
        honor = (TextView) view.findViewById(R.id.honor);
        feature = (TextView) view.findViewById(R.id.feature);
        teacherrecommend = (TextView) view.findViewById(R.id.teacherrecommend);
        dragGridView = (MyGridView) view.findViewById(R.id.dragGridView);
        // The request is sent from onCreateView after every view is bound, so the reply always
        // finds them set.
        RequestParams params = new RequestParams();
        params.put("teacherId", getActivity().getIntent().getStringExtra("teacherId"));
        params.put("sign", "quanolin");
        new QuanoLinEducationBaseHandler("queryTeacherInfoDetail.do",
               5001, handler, getActivity(), params).submit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Shared error codes toast first; 5001 passes through untouched.
        super.handleMessage(msg);
        switch (msg.what) {
            case 5001:
                // msg.obj holds the raw JSON reply string for this code.
                TeacherFileResponse teacherFileResponse = gson.fromJson(((String)
                        msg.obj), TeacherFileResponse.class);
                if (teacherFileResponse.getResult() != null) {
                    // Only element 0 of result is read, and each field is set only when non-null,
                    // so a missing field keeps the layout's own text.
                    if (teacherFileResponse.getResult().get(0).getAge() != null) {
                        age.setText(teacherFileResponse.getResult().get(0).getAge());
                    }
                    if (teacherFileResponse.getResult().get(0).getSchoolage() != null) {
                        schoolage.setText(teacherFileResponse.getResult().get(0).getSchoolage ());
                    }
                    if (teacherFileResponse.getResult().get(0).getSex() != null) {
                        sex.setText(teacherFileResponse.getResult().get(0).getSex());
                    }
                    if (teacherFileResponse.getResult().get(0).getSkilled() != null) {
                        skilled.setText(teacherFileResponse.getResult().get(0).getSkilled());
                    }
                    if (teacherFileResponse.getResult().get(0).getHonor() != null) {
                        honor.setText(teacherFileResponse.getResult().get(0).getHonor());
                    }
                    if (teacherFileResponse.getResult().get(0).getFeature() != null) {
                        feature.setText(teacherFileResponse.getResult().get(0).getFeature());
                    }
                    if (teacherFileResponse.getResult().get(0).getResume() != null) {
                        teacherrecommend.setText(teacherFileResponse.getResult().get(0).getResume());
                    }
                }
                // Without picList the grid keeps the adapter it had, which is none on first load.
                if (teacherFileResponse.getPicList() != null) {
                    if (teacherFileResponse.getPicList() != null) {
                        list = teacherFileResponse.getPicList();
                    }
                    // A new adapter is built for each reply, with the activity as its context.
                    adapter = new TeacherFileGirdviewAdapter(list, getActivity());
                    dragGridView.setAdapter(adapter);
                }
                break;
        }
        return false;
    }
}
