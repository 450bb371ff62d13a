/*
 * Lets the user tick cinemas from a list passed in the launching Intent and, after confirmation,
 * remove them. Each item click toggles a CinemaBean's selected flag, and checkSelect then rebuilds
 * idList and the counter text from those flags. The delete button refuses an empty idList and
 * otherwise shows a CustomDialog. Its positive button puts idList, as a JSON array, under the
 * cinemaIds param of an NR built with a url, the params and the POST method. Only a SUCCESS
 * respStatus leads deleteSouce to drop matching beans locally, refresh the adapter and clear the
 * selection.
 */
package com.lanbezo.cinema.Activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.EditMovieAdapter;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CinemaBean;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class EditMoveActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

    private ImageView back;
    private TextView selectNum;
    private Button delete;
    private ListView listView;
    /**
     * Selection lives on the beans themselves through isSelected, not in a separate set. The list
     * is handed to the adapter again through setSourceList after each change.
     */
    private List<CinemaBean> sourceList;
    private EditMovieAdapter adapter;
    /**
     * Counts selected beans. It is recomputed from zero on every checkSelect call, so afterwards
     * it equals idList.size().
     */
    int checkNum = 0;
    /**
     * Holds the cinema ids of the selected beans in list order. It is rebuilt by checkSelect,
     * cleared after a successful delete, and is what getIds sends.
     */
    List<Long> idList = new ArrayList<Long>();
    @Override
    public void initData() {
        // The cast is unchecked, so the caller must put a serializable List<CinemaBean> under the
        // "list" extra. listView is assigned in initView, so initView must run before this.
        sourceList = (List<CinemaBean>) getIntent().getSerializableExtra("list");
        adapter = new EditMovieAdapter(this,sourceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        back = (ImageView) getView(R.id.iv_edit_movie_back);
        selectNum = (TextView) getView(R.id.tv_edit_movie_num);
        delete = (Button) getView(R.id.btn_confrim_delete);
        listView = (ListView) getView(R.id.lv_edit_movie);
        back.setOnClickListener(this);
        delete.setOnClickListener(this);

    }

    @Override
    public int getContentView() {
        return R.layout.layout_activity_edit_movie;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_edit_movie_back:
                finish();
                break;
            case R.id.btn_confrim_delete:

                // With nothing selected, a toast is shown and the dialog is skipped.
                if(idList!=null&&idList.size()==0){
                    Util.toastMsg(this,"请选择要删除的影院");
                    return;
                }
                CustomDialog.Builder builder =new CustomDialog.Builder(this);
                builder.setMessage("确定删除选择的影院?");
                builder.setTitle("");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The network is checked only after the user confirms. If it is
                        // unavailable, the local list and selection stay unchanged.
                        if (Util.isNetAvaliable(EditMoveActivity.this)) {
                            Map<String, Object> params = new HashMap<String, Object>();
                            // getIds turns an idList of [12, 40] into the JSON array [12,40].
                            params.put("cinemaIds",getIds());
                            new NR<RequireBean>(new TypeReference<RequireBean>() {
                            }) {
                                @Override
                                public void success(RequireBean result, String resultStr, int tag) {
                                    super.success(result, resultStr, tag);
                                    Logger.e("LM", "删除影院返回数据  " + resultStr);
                                    // The local list changes only on SUCCESS. Otherwise the
                                    // server's respMsg is shown and the selection is kept.
                                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {

                                        deleteSouce();
                                        Util.toastMsg(EditMoveActivity.this, "设置成功");

                                    } else {
                                        Util.toastMsg(EditMoveActivity.this, result.getRespMsg());
                                    }

                                }

                                @Override
                                public void fail(String resultStr, int tag) {
                                    super.fail(resultStr, tag);
                                }
                            }.url("http://api.example:10080/api/cinema/removeFollowCinema").params(params).method(NR.Method.POST).doWork();
                        }else {
                            Util.toastMsg(EditMoveActivity.this, R.string.net_error);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                CustomDialog dialog = builder.create();
                dialog.show();

                break;
        }
    }

    private void deleteSouce(){
        // For each selected id, scans sourceList and removes the beans whose cinemaId matches.
        for (int i = 0; i < idList.size(); i++) {
            long id = idList.get(i);
            for (int j = 0; j < sourceList.size(); j++) {
                if(sourceList.get(j).getCinemaId()==id)
                    sourceList.remove(j);
            }
        }
        // Pushes the trimmed list to the adapter and resets the counter. Clearing idList
        // afterwards means a later delete does not resend these ids.
        adapter.setSourceList(sourceList);
        selectNum.setText("已选中 0 家影院");
        idList.clear();
    }
    private JSONArray getIds(){
        JSONArray ids = new JSONArray();
        for(long id:idList){
            ids.put(id);
        }
        return  ids;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes sourceList directly, so the ListView rows must line up one-to-one with
        // the list.
        CinemaBean bean=sourceList.get(position);
        if(bean.isSelected()){
            sourceList.get(position).setSelected(false);
        }else{
            sourceList.get(position).setSelected(true);
        }
        adapter.setSourceList(sourceList);
        // Recomputes idList and the counter from every flag, rather than adding or removing a
        // single id.
        checkSelect();


    }
    private void checkSelect(){
        checkNum=0;
        // With a null sourceList, idList is left as it was and the counter reads 0.
        if(sourceList!=null){
            idList.clear();
            for(CinemaBean b:sourceList){
                if(b.isSelected()){
                    idList.add(b.getCinemaId());
                    checkNum++;
                }
            }
        }
        selectNum.setText("已选中 "+checkNum+" 家影院");
    }
}
