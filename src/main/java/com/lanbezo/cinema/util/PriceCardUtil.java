/*
 * Static helpers that work out display and total prices for tickets and concession goods from
 * pricing beans. Ticket prices start from the showtime's basic plus service price. That value is
 * replaced by a member-card entry's member plus service price when a card matches or is cheaper.
 * For goods, an entry with card id -1 is the plain cinema price and any other entry is the card
 * price. The string builders format amounts through Util.Companion.changeF2Y and prefix each with
 * Util.Companion.getMoney. The class has no fields, so calls share no state.
 */
package com.lanbezo.cinema.util;

import com.lanbezo.cinema.model.GoodListBean;
import com.lanbezo.cinema.model.GoodPriceListItem;
import com.lanbezo.cinema.model.GoodsOrderBean;
import com.lanbezo.cinema.model.MemberPriceBean;
import com.lanbezo.cinema.model.ShowTimeBean;

import java.util.ArrayList;
import java.util.List;

public class PriceCardUtil {

    //取对应会员卡的票价，没有对应会员卡时取全价
    public static double getTicketPriceByCardId(ShowTimeBean showTimeBean,String cinemaCardId) {
        List<MemberPriceBean> memberPricebeanList = showTimeBean.getPriceList().getMemberPriceList();
        // Starts from the full price (basic + service), which is returned unchanged when no entry
        // matches; if several entries share the card id, the last one wins because the loop never
        // breaks.
        double memerPriceMin = showTimeBean.getPriceList().getPriceBasic() + showTimeBean.getPriceList().getPriceService();
        if (memberPricebeanList != null && memberPricebeanList.size() > 0) {
            for (MemberPriceBean mpb : memberPricebeanList) {
                // The numeric card id is compared as text, so an entry id of 12 matches only the
                // argument "12".
                if(cinemaCardId.equals(""+mpb.getCinemaCardId()))
                    memerPriceMin = mpb.getMemberPrice() + mpb.getServicePrice();
            }
        }

        return memerPriceMin;
    }

    //取获取会员卡中价格的最低的一个
    public static double getCheapestTicketPrice(ShowTimeBean showTimeBean) {
        List<MemberPriceBean> memberPricebeanList = showTimeBean.getPriceList().getMemberPriceList();
        double memerPriceMin = showTimeBean.getPriceList().getPriceBasic() + showTimeBean.getPriceList().getPriceService();
        if (memberPricebeanList != null && memberPricebeanList.size() > 0) {
            for (MemberPriceBean mpb : memberPricebeanList) {
                // Only entries no dearer than the full price are considered, so the result never
                // exceeds it; e.g. full 4000 with entries 3500 and 3800 yields 3500.
                if(showTimeBean.getPriceList().getPriceBasic() + showTimeBean.getPriceList().getPriceService() >= mpb.getMemberPrice() + mpb.getServicePrice())
                    if (memerPriceMin == 0) {
                        // Reached only when basic plus service sums to exactly zero.
                        memerPriceMin = mpb.getMemberPrice() + mpb.getServicePrice();
                    } else {
                        if(memerPriceMin > mpb.getMemberPrice() + mpb.getServicePrice())
                            memerPriceMin = mpb.getMemberPrice() + mpb.getServicePrice();
                    }
            }
        }

        return memerPriceMin;
    }

    public static double getGoodPriceByCardId(GoodListBean goodListBean,String cinemaCardId) {

        return 0;
    }

    /**
     * Maps a cinema card id to the id of its member-price entry, returning the first match, or 0
     * for a null showtime, an empty list or no match.
     */
    public static long getCardId(ShowTimeBean showTimeBean,long cardItemId){
        if(showTimeBean != null ) {
            List<MemberPriceBean> memberPricebeanList = showTimeBean.getPriceList().getMemberPriceList();
            if (memberPricebeanList != null && memberPricebeanList.size() > 0) {
                for (MemberPriceBean mpb : memberPricebeanList) {
                    if(mpb.getCinemaCardId() == cardItemId)
                        return mpb.getId();
                }
            }
        }
        return 0;
    }

    //是否是Cika合作卡
    public static boolean getCikaCheaperestCardId(ShowTimeBean showTimeBean,long cinemaCardId){
        if(showTimeBean != null ) {
            List<MemberPriceBean> memberPricebeanList = showTimeBean.getPriceList().getMemberPriceList();
            if (memberPricebeanList != null && memberPricebeanList.size() > 0) {
                for (MemberPriceBean mpb : memberPricebeanList) {
                    if(showTimeBean.getPriceList().getPriceBasic() + showTimeBean.getPriceList().getPriceService() >= mpb.getMemberPrice() + mpb.getServicePrice())
                        if(mpb.getCinemaCardId() == cinemaCardId && mpb.getCardType() == 1)
                            return true;
                }
            }
        }
        return false;
    }

    /**
     * Formats basic plus service of the first entry with card id -1; an empty string when there is
     * none.
     */
    public static String getGoodCinemaPrice(List<GoodPriceListItem> beans){
        for(GoodPriceListItem item: beans){
            if(item.getCinemaCardId() == -1){
                return Util.Companion.changeF2Y(item.getPriceBasic() + item.getPriceService());
            }
        }
        return "";
    }

    /**
     * Counterpart of the method above: takes the first entry whose card id is anything other than
     * -1, including 0.
     */
    public static String getGoodCinemaCardPrice(List<GoodPriceListItem> beans){
        for(GoodPriceListItem item: beans){
            if(item.getCinemaCardId() != -1){
                return Util.Companion.changeF2Y(item.getPriceBasic() + item.getPriceService());
            }
        }
        return "";
    }

    /**
     * Goods with a count of 0 are skipped, and only positive card ids count, so ids 0 and -1 never
     * supply the name.
     */
    public static String getGoodCinemaCardName(List<GoodListBean> beans){
        for(GoodListBean bean: beans){
            if(bean.getNum() == 0)
                continue;
            for(GoodPriceListItem item: bean.getPriceList()){
                if(item.getCinemaCardId() > 0) {
                    return item.getCinemaCardName();
                }
            }
        }
        return "";
    }

    /**
     * Sums card price times count per good; a good with only -1 entries adds 0. Example: prices
     * 1500 and 800 with counts 2 and 1 give 3800.
     */
    public static double getFinalGoodTotalPrice(List<GoodListBean> beans){
        double price = 0;

        for(GoodListBean  bean:beans){
            price = price + (getFinalGoodPrice(bean.getPriceList())*bean.getNum());
        }

        return price;
    }

    /**
     * Same selection as getGoodCinemaCardPrice but returns the raw number, with 0 rather than an
     * empty string when nothing matches.
     */
    public static double getFinalGoodPrice(List<GoodPriceListItem> beans){
        double price = 0;
        for(GoodPriceListItem item: beans){
            if(item.getCinemaCardId() != -1){
                return item.getPriceBasic() + item.getPriceService();
            }
        }
        return price;
    }

    //不同价格，不同数量
    public static String getGoodPriceAndNum(List<GoodListBean> selectBeans){
        // Goods with a zero or negative count are dropped first so they never appear in the text.
        List<GoodListBean> temp = new ArrayList<>();
        for(GoodListBean bean:selectBeans){
            if(bean.getNum()>0){
                temp.add(bean);
            }
        }
        // The leading "0" is a placeholder: the substring below strips it together with the
        // trailing "+". With two goods the text is "0" + part1 + "+" + part2 + "+", which becomes
        // part1 + "+" + part2; with no goods the result stays "0".
        String str="0";
        for(GoodListBean bean:temp){
            str += Util.Companion.getMoney()+Util.Companion.changeF2Y(getFinalGoodPrice(bean.getPriceList()))+ "x"+bean.getNum()+"+" ;
        }
        if(str.length()>1)
            return str.substring(1,str.length()-1);
        return str;
    }



    /**
     * Order lines already carry their sell price and count, so no card lookup is needed.
     */
    public static double getFinalGoodTotalPrice4Order(List<GoodsOrderBean> beans){
        double price = 0;

        for(GoodsOrderBean  bean:beans){
            price = price + (bean.getSellPrice()*bean.getSellCount());
        }

        return price;
    }

    //不同价格，不同数量
    public static String getGoodPriceAndNum4Order(List<GoodsOrderBean> selectBeans){
        // Same placeholder trick as getGoodPriceAndNum; an empty list returns "0".
        String str="0";
        for(GoodsOrderBean bean:selectBeans){
            str += Util.Companion.getMoney()+Util.Companion.changeF2Y(bean.getSellPrice())+ "x"+bean.getSellCount()+"+" ;
        }
        if(str.length()>1)
            return str.substring(1,str.length()-1);
        return str;
    }

}
