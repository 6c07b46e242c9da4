/*
 * Shows a teacher's courses as a paged pull-to-refresh list. init binds the views and requests
 * page 1; onRefresh resets and onLoadMore advances the pageNo field before calling getdate, which
 * posts a request with the stored user id, the hosting activity's teacherId extra and the page
 * number. The reply comes back through the inherited handler as code 5002, and handleMessage
 * parses it. It replaces or extends the rows depending on that same pageNo field, rebuilds the
 * adapter, switches load-more on or off and wires the sign-up and row click listeners. A reply
 * with code 500 instead ends paging and, on page 1, shows the empty-state view.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.AffirmIndentActivity;
import com.quanolin.andy.yuyangeducation.CourseDetailsActivity;
import com.quanolin.andy.yuyangeducation.LoginActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.adapter.FunctionTeacherCourseAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.TeacherCoursListBean;
import com.quanolin.andy.yuyangeducation.response.TeacherCoursListResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseFragment extends QuanoLinEducationBaseFragment implements XListView.IXListViewListener {

    public View view;
    public XListView listview;
    public FunctionTeacherCourseAdapter adapter;
    /**
     * Page currently requested; handleMessage reads it when the reply arrives, so it must not
     * change between a request and its reply.
     */
    int pageNo = 1;
    int loadflag = 1;
    /**
     * Rows shown so far; the row click listener indexes into it, so it must hold the same rows as
     * the adapter.
     */
    public List<TeacherCoursListBean> list = new ArrayList<>();
    /**
     * Empty-state view, shown only when page 1 comes back with code 500 and hidden by any other
     * reply.
     */
    public View nulldate;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_teacher_course, container,
                false);
        init();
        return view;
    }

    public void init() {
        nulldate= view.findViewById(R.id.nulldate);
        listview = (XListView) view.findViewById(R.id.listview);
        // Load-more starts enabled and is switched off later once a short page or a 500 reply
        // arrives.
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        listview.setPullRefreshEnable(true);
        getdate(pageNo);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getdate(pageNo);
    }

    @Override
    public void onLoadMore() {
        pageNo += 1;
        getdate(pageNo);
    }

    public void getdate(int pageNo) {
        RequestParams params = new RequestParams();
        params.put("pageSize", Constants.pageSize);
        // The user id comes from the same preference file that holds the login flag; when none is
        // stored an empty string is sent.
        SharedPreferences shared1 = getActivity().getSharedPreferences("first_start_config",
                Context.MODE_PRIVATE);
        String userId = shared1.getString(Constants.userID, "");
        params.put("userId", userId);
        // The teacher id is read from the hosting activity's intent, so that activity must be
        // started with a teacherId extra.
        params.put("teacherId",getActivity().getIntent().getStringExtra("teacherId"));
        params.put("pageNo", pageNo);
        params.put("sign", "quanolin");
        // The reply reaches handleMessage under code 5002, where msg.obj is cast to the raw JSON
        // string.
        new QuanoLinEducationBaseHandler("teacherInfoCourseRecommend.do", 5002, handler,
                getActivity(), params).submit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs the shared codes first so errors such as timeouts still toast; 5002 passes through
        // it untouched.
        super.handleMessage(msg);
        switch (msg.what) {
            case 5002:
                TeacherCoursListResponse teacherCoursListResponse = gson.fromJson((String)
                        msg.obj, TeacherCoursListResponse.class);
                // Any code other than 500 is handled as a page of results.
                if (teacherCoursListResponse.getCode() != 500) {
                    nulldate.setVisibility(View.GONE);
                    // Page 1 swaps in the reply's own list object; later pages append to the
                    // current one, e.g. 10 rows then 10 more gives 20.
                    if (pageNo == 1) {
                        list.clear();
                        listview.stopRefresh();
                        list = teacherCoursListResponse.getResult();
                    } else {
                        listview.stopRefresh();
                        list.addAll(teacherCoursListResponse.getResult());
                    }
                    // A fresh adapter wraps the whole list for every page instead of notifying the
                    // old one.
                    adapter = new FunctionTeacherCourseAdapter(list);
                    // A page shorter than the page size is taken as the last page, so load-more is
                    // switched off, also for a reply without rows. The toast is skipped when
                    // the first page is already short.
                    if (teacherCoursListResponse.getResult() != null && teacherCoursListResponse
                            .getResult().size() < Constants.pageSize) {
                        listview.setPullLoadEnable(false);
                        if (pageNo > 1) {
                            QuanoLinEducationToastUtils.showLongText("没有更多数据");
                        }
                    } else {
                        listview.setPullLoadEnable(true);
                    }
                    // Only the sign-up button is handled; the login flag is read at click time, so
                    // a login made after the list loaded is seen.
                    adapter.setOnRightItemClickListener(new FunctionTeacherCourseAdapter.onRightItemClickListener() {
                        @Override
                        public void onRightItemClick(View v, int position, TeacherCoursListBean
                                teacherCoursListBean) {
                            switch (v.getId()) {
                                case R.id.signup:
                                    Intent intent1;
                                    SharedPreferences shared = getActivity()
                                            .getSharedPreferences("first_start_config",
                                                    Context.MODE_PRIVATE);
                                    boolean islog = shared.getBoolean("islog", false);
                                    if (islog) {
                                        intent1 = new Intent(getActivity(), AffirmIndentActivity
                                                .class);
                                        intent1.putExtra("courseId", teacherCoursListBean
                                                .getCourseId());
                                    } else {
                                        QuanoLinEducationToastUtils.showLongText("请先登录");
                                        intent1 = new Intent(getActivity(),
                                                LoginActivity.class);
                                        // Passes the string "1" under the key ss to the login
                                        // screen.
                                        intent1.putExtra("ss", "1");
                                    }
                                    getActivity().startActivity(intent1);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    listview.setAdapter(adapter);
                    if (pageNo > 1) {
                        // Set after the adapter, which scrolls back to the top, it scrolls to the
                        // first row of the new page: with a page size of 10 on page 3, row 20.
                        listview.setSelection((pageNo - 1) * Constants.pageSize);
                    }
                    // The listener is set again on every reply; it reads list, which always refers
                    // to the latest rows.
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long arg3) {
                            Intent intent = new Intent(getActivity(),
                                    CourseDetailsActivity.class);
                            // Positions above 0 are shifted down by one, so position 1 opens row
                            // 0; position 0 also opens row 0.
                            if (position > 0) {
                                intent.putExtra("courseId", list.get(position - 1).getCourseId());
                                // The course price travels under the extra key teacherLogUrl and
                                // the apply state under flag.
                                intent.putExtra("teacherLogUrl", list.get(position - 1).getPrice());
                                intent.putExtra("flag", list.get(position - 1).getIsapply());
                            } else {
                                intent.putExtra("courseId", list.get(position).getCourseId());
                                intent.putExtra("teacherLogUrl", list.get(position).getPrice());
                                intent.putExtra("flag", list.get(position).getIsapply());
                            }
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    // Code 500 ends a refresh and paging: load-more is turned off, and a first page
                    // without rows shows the empty state.
                    if (pageNo == 1) {
                        // Removing the adapter clears stale rows before the empty-state view
                        // appears.
                        listview.setAdapter(null);
                        nulldate.setVisibility(View.VISIBLE);
                    }
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    // The no-more-data toast shows on every 500 reply, page 1 included.
                    QuanoLinEducationToastUtils.showLongText("没有更多数据");
                    listview.setPullLoadEnable(false);
                }
                break;
        }
        return false;
    }
}
