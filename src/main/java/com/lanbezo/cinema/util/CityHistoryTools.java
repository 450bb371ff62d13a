/*
 * Keeps a short history of recent cities as a JSON array of CityBean stored through SM, with the
 * newest entry at the end. getCityHistory returns null when nothing is stored.
 */
package com.lanbezo.cinema.util;

import com.alibaba.fastjson.JSON;
import com.lanbezo.cinema.SM;
import com.lanbezo.cinema.model.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityHistoryTools {
    public static List<CityBean> getCityHistory(){
        String listStr = SM.INSTANCE.getCityHistorys();
        if(!Util.Companion.isEmpty(listStr)){
            List<CityBean> list = JSON.parseArray(listStr,CityBean.class);
            if (list!=null){
                return  list;
            }
        }
        return null;
    }

    public static void addCityHistory( CityBean addCityBean){
        String listStr = null;
        listStr = SM.INSTANCE.getCityHistorys();
        if(!Util.Companion.isEmpty(listStr)){
            List<CityBean> list = JSON.parseArray(listStr,CityBean.class);
            if (list!=null){
                // Entries with the same name are removed first, and i steps back after each
                // removal so the next element is not skipped.
                for(int i=0;i<list.size();++i) {
                    CityBean bean = list.get(i);
                    if(bean!=null && bean.getName()!=null &&  bean.getName().equals(addCityBean.getName())){
                        list.remove(i);
                        --i;
                    }
                }
                // A list of three drops its oldest entry at index 0. [A, B, C] plus D gives [B, C,
                // D], while [A, B, C] plus B first becomes [A, C] and then [A, C, B].
                if(list.size()>=3){
                    list.remove(0);
                    list.add(addCityBean);
                }else{
                    list.add(addCityBean);
                }
                listStr = JSON.toJSONString(list);
                SM.INSTANCE.setCityHistory(listStr);
            }
        }else{
            List<CityBean> list = new ArrayList<>();
            list.add(addCityBean);
            listStr = JSON.toJSONString(list);
            SM.INSTANCE.setCityHistory(listStr);
        }
    }
}
