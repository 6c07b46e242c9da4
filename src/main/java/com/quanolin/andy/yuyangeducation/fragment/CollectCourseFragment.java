/*
 * Lists the stored user's collected courses page by page in a pull-to-refresh list, with an edit
 * mode for selecting and deleting entries. getdate, deleteCollectCourse and iscollect each post a
 * request with its own what code, and handleMessage reacts to the replies: 9000 fills or extends
 * the list, 9002 reloads page one after a delete, and 5005 flips one row's collected flag. The
 * click handlers and the replies share the row list and the courseId selection. The static
 * iscollect and collectPosition carry the state of a collect toggle from the tap to its reply.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.AffirmIndentActivity;
import com.quanolin.andy.yuyangeducation.CourseDetailsActivity;
import com.quanolin.andy.yuyangeducation.LoginActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.adapter.CollectCourseListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.BaseResponse;
import com.quanolin.andy.yuyangeducation.response.CourseListBean;
import com.quanolin.andy.yuyangeducation.response.CourseListResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectCourseFragment extends QuanoLinEducationBaseFragment implements XListView.IXListViewListener {
    View view;

    XListView myXListView;
    /**
     * Empty-state view; hidden once a non-500 list reply arrives, and nothing here shows it again.
     */
    View nulldate;
    /**
     * Page last requested; it is set before each request because the 9000 reply reads it to choose
     * between replacing the list (page 1) and appending to it.
     */
    int pageNo = 1;
    int loadflag = 1;
    /**
     * Static so CollectFragment can show or hide this bar by class name when edit mode changes.
     */
    public static View bottom;
    /**
     * Rows backing the adapter; a page-one reply swaps this reference for the response's own list,
     * so references taken earlier go stale.
     */
    public List<CourseListBean> list = new ArrayList<>();
    /**
     * Ids of the selected rows, kept in step with each row's select flag and sent whole by the
     * delete button.
     */
    public List<String> courseId = new ArrayList<>();

    /**
     * Replaced by a new adapter on every 9000 reply; this first one is only touched if
     * CollectFragment toggles edit mode before that reply.
     */
    public CollectCourseListAdapter adapter = new CollectCourseListAdapter(Constants.MainActivity, list);

    /**
     * Select-all label; its current text is what the click handler treats as the select state.
     */
    public TextView allselect;
    public TextView deleteselected;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_collectcurse, container, false);
        init();
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The label's text decides the action: from 全选 every row is selected and every id
            // collected, from 取消全选 every row is cleared; courseId is emptied first either way so
            // ids never repeat.
            case R.id.allselect:
                if (allselect.getText().toString().trim().equals("全选")) {
                    allselect.setText("取消全选");
                    courseId.clear();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(true);
                        courseId.add(list.get(i).getCourseId());
                    }

                } else if (allselect.getText().toString().trim().equals("取消全选")) {
                    allselect.setText("全选");
                    courseId.clear();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(false);
                    }
                }
                // Redraws the rows so their checkboxes follow the changed flags.
                adapter.notifyDataSetInvalidated();
                break;
            case R.id.deleteselected: {
                deleteCollectCourse(courseId);
                break;
            }
        }
    }

    /**
     * 删除课程
     *
     * @param courseId
     */
    public void deleteCollectCourse(List<String> courseId) {
        // Sends the whole selection as one value in List.toString form, so ids 3 and 7 go out as
        // [3, 7]; the 9002 reply then reloads page one, which also clears the selection.
        RequestParams params = new RequestParams();
        SharedPreferences shared1 = getActivity().getSharedPreferences("first_start_config", Activity.MODE_PRIVATE);
        String userId = shared1.getString(Constants.userID, "");
        params.put("userId", userId);
        params.put("courseId", courseId.toString());
        params.put("sign", "quanolin");
        new QuanoLinEducationBaseHandler("deleteCollectCourse.do", 9002, handler, getActivity(), params).submit();
    }

    /**
     * Wires the list and the bottom bar buttons, then requests page one; both pull directions
     * start enabled and the 9000 reply narrows load-more.
     */
    public void init() {

        nulldate = view.findViewById(R.id.nulldate);
        bottom = view.findViewById(R.id.bottom);
        myXListView = (XListView) view.findViewById(R.id.listview);
        myXListView.setPullLoadEnable(true);
        myXListView.setXListViewListener(this);
        myXListView.setPullRefreshEnable(true);
        allselect = (TextView) view.findViewById(R.id.allselect);
        deleteselected = (TextView) view.findViewById(R.id.deleteselected);
        allselect.setOnClickListener(this);
        deleteselected.setOnClickListener(this);
        getdate(pageNo);
    }

    /**
     * Requests one page of Constants.pageSize collected courses; the reply arrives as what 9000
     * and is handled against the field pageNo, not the pagNo passed here.
     */
    public void getdate(int pagNo) {
        RequestParams params = new RequestParams();
        SharedPreferences shared1 = Constants.MainActivity.getSharedPreferences("first_start_config", Activity.MODE_PRIVATE);
        String userId = shared1.getString(Constants.userID, "");
        params.put("userId", userId);
        params.put("pageSize", Constants.pageSize);
        params.put("pageNo", pagNo);
        params.put("sign", "quanolin");
        new QuanoLinEducationBaseHandler("collectCourse.do", 9000, handler, getActivity(), params).submit();
    }

    /**
     * Replies are told apart by msg.what, which matches the code each request method passed to the
     * handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            /**
             * 获取收藏课程
             */
            case 9000:
                CourseListResponse response2 = gson.fromJson((String) msg.obj, CourseListResponse.class);
                // Any code but 500 is treated as a page of results and leaves through the break at
                // the end of this block; 500 falls to the no-more-data lines after it.
                if (response2.getCode() != 500) {
                    nulldate.setVisibility(View.GONE);
                    //下拉刷新
                    if (pageNo == 1) {
                        list.clear();
                        // the reloaded rows are unselected, so no id stays selected either
                        courseId.clear();
                        allselect.setText("全选");
                        myXListView.stopRefresh();
                        // From here list is the response's list object, so the adapter built below
                        // and later appends work on it.
                        list = response2.getResult();
                    } else {
                        //加载更多
                        myXListView.stopRefresh();
                        list.addAll(response2.getResult());
                    }
                    // Rows in a reply arrive without the edit flag, so while edit mode is on they
                    // are marked visible here to match the rows already shown.
                    if (Constants.isedit == 1) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setVisible(true);

                        }
                    }
                    // A new adapter is built on every page because list may now be a different
                    // object.
                    adapter = new CollectCourseListAdapter(Constants.MainActivity, list);
                    // A short page means the end: with page size 10, a page of 4 rows turns
                    // load-more off and, past page one, shows a toast. A full page or a null
                    // result leaves load-more on.
                    if (response2.getResult() != null && response2.getResult().size() < Constants.pageSize) {
                        myXListView.setPullLoadEnable(false);
                        if (pageNo > 1) {
                            QuanoLinEducationToastUtils.showLongText("没有更多数据");
                        }
                    } else {
                        myXListView.setPullLoadEnable(true);
                    }
                    myXListView.setAdapter(adapter);
                    if (pageNo > 1) {
                        // Set after the adapter, which scrolls back to the top. This is the number
                        // of rows loaded before this page, e.g. 20 for page 3 with page size 10.
                        myXListView.setSelection(((pageNo - 1) * Constants.pageSize));
                    }
                    // Row buttons are wired on each new adapter: sign-up and collect read the
                    // stored islog flag, and the select box edits the selection.
                    adapter.setOnRightItemClickListener(new CollectCourseListAdapter.onRightItemClickListener() {
                        @Override
                        public void onRightItemClick(View v, final int position, final CourseListBean bean) {
                            boolean islog = getActivity().getSharedPreferences("first_start_config", Activity.MODE_PRIVATE).getBoolean("islog", false);
                            Intent intent;
                            switch (v.getId()) {
                                // Signed in, this opens the order page for the course; otherwise
                                // it sends the user to login with extra ss set to 1.
                                case R.id.signup:

                                    if (islog) {
                                        intent = new Intent(getActivity(), AffirmIndentActivity.class);
                                        intent.putExtra("courseId", bean.getCourseId());
                                    } else {
                                        QuanoLinEducationToastUtils.showLongText("请先登录");
                                        intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("ss", "1");
                                    }
                                    getActivity().startActivity(intent);
                                    break;
                                case R.id.collect:
                                    if (islog) {
                                        // Position and prior state go into the static fields
                                        // before the request, since the 5005 reply reads them to
                                        // pick the row to flip and the toast; the request asks for
                                        // the opposite state.
                                        collectPosition = position;
                                        if (bean.getIscollect().equals("1")) {
                                            iscollect = "1";
                                            iscollect("0", bean.getCourseId());

                                        } else {
                                            iscollect = "0";
                                            iscollect("1", bean.getCourseId());
                                        }
                                    } else {
                                        QuanoLinEducationToastUtils.showLongText("请先登录");
                                        intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("ss", "1");
                                        getActivity().startActivity(intent);
                                    }
                                    break;
                                case R.id.selectitem:
                                    // Select flag and courseId change together, so an id is added
                                    // only for an unselected row and removed when a selected row
                                    // is tapped again.
                                    if (bean.isSelect()) {
                                        courseId.remove(bean.getCourseId());
                                        list.get(position).setSelect(false);

                                    } else {
                                        list.get(position).setSelect(true);
                                        courseId.add(bean.getCourseId());
                                    }
                                    adapter.notifyDataSetInvalidated();

                                    break;
                            }

                        }
                    });

                    myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                            // Click positions run one ahead of list indices, so position 3 reads
                            // entry 2; position 0 falls back to entry 0.
                            if (position > 0) {
                                intent.putExtra("courseId", list.get(position - 1).getCourseId());
                                intent.putExtra("teacherLogUrl", list.get(position - 1).getTeacherPic());
                                intent.putExtra("flag", list.get(position - 1).getIsapply());
                            } else {
                                intent.putExtra("courseId", list.get(position).getCourseId());
                                intent.putExtra("teacherLogUrl", list.get(position).getTeacherPic());
                                intent.putExtra("flag", list.get(position).getIsapply());
                            }
                            getActivity().startActivity(intent);
                        }
                    });
                    break;

                }
                // Reached only for code 500: ends both loading indicators and stops further
                // paging.
                myXListView.stopRefresh();
                myXListView.stopLoadMore();
                QuanoLinEducationToastUtils.showLongText("没有更多数据");
                myXListView.setPullLoadEnable(false);


                break;
            /**
             * 删除收藏课程
             */
            case 9002:
                // After a delete the list is emptied and page one requested again; that page-one
                // reply also clears courseId and resets the label.
                pageNo = 1;
                list.clear();
                adapter.notifyDataSetInvalidated();
                getdate(pageNo);
                break;
            case 5005:
                BaseResponse response1 = gson.fromJson((String) msg.obj, BaseResponse.class);
                // iscollect holds the state before the toggle, so 1 means the course was just
                // uncollected and the row is set to 0; the index checks skip the row update when
                // collectPosition is unset or past the end of a list reloaded meanwhile.
                if (iscollect.equals("1")) {
                    if (list.size() > 0 && list.size() > collectPosition && collectPosition != -1) {
                        list.get(collectPosition).setIscollect("0");
                    }
                    QuanoLinEducationToastUtils.showLongText("取消收藏成功");
                } else {
                    if (list.size() > 0 && list.size() > collectPosition && collectPosition != -1) {
                        list.get(collectPosition).setIscollect("1");
                    }
                    QuanoLinEducationToastUtils.showLongText("添加收藏成功");
                }

                adapter.notifyDataSetChanged();
                break;


        }
        return false;
    }

    //是否收藏课程
    public static String iscollect = "1";

    /**
     * Posts the wanted state, 1 to collect or 0 to uncollect, for one course; the reply comes back
     * as what 5005.
     */
    public void iscollect(String iscollect, String courseId) {
        RequestParams params = new RequestParams();
        SharedPreferences shared1 = getActivity().getSharedPreferences("first_start_config", Activity.MODE_PRIVATE);
        String userId = shared1.getString(Constants.userID, "");
        params.put("userId", userId);
        params.put("iscollect", iscollect);
        params.put("courseId", courseId);
        params.put("sign", "quanolin");
        new QuanoLinEducationBaseHandler("saveCollectCourse.do", 5005, handler, getActivity(), params).submit();
    }

    /**
     * List index of the row whose collect toggle is pending; -1 until a collect tap sets it.
     */
    public static int collectPosition = -1;

    @Override
    public void onRefresh() {
        // Resetting pageNo before the request makes the reply replace the list rather than append.
        pageNo = 1;
        getdate(pageNo);
    }

    @Override
    public void onLoadMore() {
        // pageNo is raised before the request so the reply appends and scrolls to the first new
        // row.
        pageNo++;
        getdate(pageNo);
    }
}
