/*
 * Decides whether a proposed seat selection would strand a single empty selectable seat, for a
 * seat map given as one flat row-major list. Each filter call copies the whole map into the static
 * seats list and derives columnNumber (highest x plus one) and rowNumber. getIndexByRowAndColumn
 * and the edge helpers read those values, so filter must run before them, and every call
 * overwrites this shared state. Selected seats become horizontal runs (left, right, row y) held in
 * SeatFilterBean. filterSeat then tests each run against the SELECT_CAN status of the cells beside
 * it.
 */
package com.lanbezo.cinema.util;

import com.lanbezo.cinema.model.RowBean;
import com.lanbezo.cinema.model.SeatBean;
import com.lanbezo.cinema.model.SeatStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class SeatFilter {

    private static List<SeatBean> optSeatBean = new ArrayList<>();
    private static int rowNumber;
    private static List<SeatBean> seats;
    private static int columnNumber;
    /**
     * 在根据行列去过滤其中是否有不让选的情况
     * true为有点空选，false为不会有空选
     */
    public static boolean filter(List<SeatBean> selectSeats, List<SeatBean> allSeat, List<RowBean> rows) {
        // The grid size is reset and rebuilt from allSeat on every call.
        columnNumber = 0;
        rowNumber = 0;
        if (selectSeats.size() == 0) return false;
        if (seats == null) {
            seats = new ArrayList<>();
        }
        seats.clear();
        seats.addAll(allSeat);
        // Treats allSeat as a full rectangular grid in row-major order with x as column; e.g. 30
        // seats with x 0..9 give columnNumber 10 and rowNumber 3.
        for (SeatBean seatBean : allSeat) {
            if (columnNumber < seatBean.getX())
                columnNumber = seatBean.getX();
        }
        List<SeatBean> selectSeatsBK = new ArrayList<>();
        selectSeatsBK.addAll(selectSeats);
        columnNumber++;
        rowNumber = seats.size() / columnNumber;
        HashSet<Integer> set = new HashSet<>();
        // With several seats, their rows are collected; if every seat has its own row each is
        // checked alone, otherwise seats are grouped row by row.
        if (selectSeats.size() > 1) {
            for (SeatBean s : selectSeats) {
                set.add(s.getY());
            }
            if (set.size() == selectSeats.size()) {
                for (SeatBean s : selectSeats) {
                    if (filterAlone(s)) return true;
                }
            } else {
                for (Integer index : set) {
                    List<SeatBean> tempSeat = new ArrayList<>();
                    for (int j = 0; j < selectSeatsBK.size(); j++) {
                        if (index == selectSeatsBK.get(j).getY()) {
                            tempSeat.add(selectSeatsBK.get(j));
                        }
                    }
                    if (tempSeat.size() == 0)
                        continue;//说明当前这个index没有。
                    if (tempSeat.size() > 1) {
                        SeatFilterBean sfb = new SeatFilterBean();
                        List<SeatFilterBean> mSeatFilter = new ArrayList<>();
                        // Sorting by x lets filterList build runs from consecutive seats.
                        Collections.sort(tempSeat,new SortByX());//using java.util to sort
                        if (filterList(tempSeat)) return true;
                        for (SeatBean sb : tempSeat) {
                            //相邻的不计算
                            for (SeatBean ss : tempSeat) {
                                // The inner scan stops once it reaches the seat directly right of
                                // sb. A gap of exactly one selectable seat between two selected
                                // seats fails, since that seat would be left alone; e.g. x=4 and
                                // x=6 with x=5 SELECT_CAN returns true.
                                if (sb.getX() + 1 == ss.getX()) break;
                                //中间隔一个可选座位
                                if (sb.getX() + 2 == ss.getX()
                                        && seats.get(getIndexByRowAndColumn(sb.getX() + 1, sb.getY())).getStatus() == SeatStatus.SELECT_CAN.value()) {
                                    return true;
                                }
                            }
                        }
                    } else {
                        if (filterAlone(tempSeat.get(0))) return true;
                    }
                }
            }
        } else if (filterAlone(selectSeats.get(0))) {
            return true;
        }

        return false;
    }
    public static boolean filterList(List<SeatBean> tempSeat){
        boolean flag = false;
        SeatFilterBean sfb = new SeatFilterBean();
        // Walks neighbouring pairs of the sorted row, growing a run while seats are adjacent and
        // testing runs and single seats with filterSeat; the first failure returns true.
        for(int j=0;j<tempSeat.size()-1;j++){
            if(isAdj(tempSeat.get(j),tempSeat.get(j+1))){
                // y still -1 means no run is open, so this pair fixes the run's left end.
                if(sfb.getY()==-1){
                    sfb.setLeft(tempSeat.get(j).getX());
                }
                sfb.setRight(tempSeat.get(j+1).getX());
                sfb.setY(tempSeat.get(j).getY());
            } else{
                // A break in adjacency closes any open run, tests it, and starts over; the left
                // seat of the pair is also tested alone.
                if(sfb.getY()!=-1){
                    if(filterSeat(sfb)) return true;
                }
                sfb = new SeatFilterBean();
                SeatFilterBean s = new SeatFilterBean();
                s.setLeft(tempSeat.get(j).getX());
                s.setRight(tempSeat.get(j).getX());
                s.setY(tempSeat.get(j).getY());
                if(filterSeat(s)) return true;
            }
            // On every step the run so far and the row's last seat are tested as well.
            if(filterSeat(sfb)) return true;
            SeatFilterBean s = new SeatFilterBean();
            s.setLeft(tempSeat.get(tempSeat.size()-1).getX());
            s.setRight(tempSeat.get(tempSeat.size()-1).getX());
            s.setY(tempSeat.get(tempSeat.size()-1).getY());
            if(filterSeat(s)) return true;
        }
        return flag;
    }
    //判断是否相邻，true相邻，false不相邻
    private static boolean isAdj(SeatBean s1,SeatBean s2){
        // Adjacent means same row and x differing by exactly one in either direction.
        if(s1.getY()==s2.getY())
            if(s1.getX()+1==s2.getX() || s1.getX()-1==s2.getX())
                return true;
        return false;
    }
    /**
     * 在根据行列去过滤其中是否有不让选的情况
     * true为有单独座位，false为不会有单独座位
     */
    public static boolean filter(List<SeatBean> selectSeats, List<SeatBean> allSeat, List<RowBean> rows, boolean checkEachSeatAlone) {
        // Builds the same grid as the three-argument filter, then tests every selected seat alone,
        // whatever row it is in.
        columnNumber = 0;
        rowNumber = 0;
        if (selectSeats.size() == 0) return false;
        if (seats == null) {
            seats = new ArrayList<>();
        }
        seats.clear();
        seats.addAll(allSeat);
        for (SeatBean seatBean : allSeat) {
            if (columnNumber < seatBean.getX())
                columnNumber = seatBean.getX();
        }
        List<SeatBean> selectSeatsBK = new ArrayList<>();
        selectSeatsBK.addAll(selectSeats);
        columnNumber++;
        rowNumber = seats.size() / columnNumber;
        for (SeatBean s : selectSeats) {
            if (filterAlone(s)) return true;
        }
        return false;
    }

    /**
     * 单独空座过滤
     *
     * @param seat
     */
    private static boolean filterAlone(SeatBean seat) {
        // A lone seat is a run whose left and right are both its own x.
        SeatFilterBean sfb = new SeatFilterBean();
        sfb.setLeft(seat.getX());
        sfb.setRight(seat.getX());
        sfb.setY(seat.getY());
        return filterSeat(sfb);
    }

    /**
     * 相邻空座过滤
     *
     * @param seatss
     */
    private static boolean filterAdjacent(List<SeatBean> seatss) {
        // Relies on SeatBean's natural ordering; the run spans the first to last x, in the first
        // seat's row.
        Collections.sort(seatss);
        SeatFilterBean sfb = new SeatFilterBean();
        sfb.setLeft(seatss.get(0).getX());
        sfb.setRight(seatss.get(seatss.size() - 1).getX());
        sfb.setY(seatss.get(0).getY());
        return filterSeat(sfb);
    }

    /**
     * 选中区段两侧都可选，且某一侧空出的座位再往外不可选（会留下单独空座）时返回true
     *
     * @param sfb
     */
    private static boolean filterSeat(SeatFilterBean sfb) {
        // A run already touching a blocked cell or the grid edge on either side cannot strand
        // anyone, so it passes. Otherwise it fails when the left neighbour's far side or the right
        // neighbour's far side is blocked. Example: x=3 selected, x=2 and x=4 SELECT_CAN, x=1
        // sold: the widened run 2..3 has a blocked left, so true.
        if (isLeftEdge(sfb) || isRightEdge(sfb)) return false;
        return isLeftEdge(getPreSeat(sfb)) || isRightEdge(getAfterSeat(sfb));
    }

    /**
     * 获取右侧像素点状态
     * 可封
     * @param seat
     * @return
     */
    private static boolean isRightEdge(SeatFilterBean seat) {
        // A null run (neighbour off the grid) counts as blocked, as does an off-grid cell;
        // otherwise any status other than SELECT_CAN blocks.
        if (seat == null) return true;
        int i = getIndexByRowAndColumn(seat.getRight() + 1, seat.getY());
        if (i != -1)
            return seats.get(i).getStatus() != SeatStatus.SELECT_CAN.value();
        return true;
    }

    /**
     * 获取左侧像素点状态
     * 可封
     *
     * @param seat
     * @return
     */
    private static boolean isLeftEdge(SeatFilterBean seat) {
        if (seat == null) return true;
        // Mirror of isRightEdge, looking at left - 1.
        int i = getIndexByRowAndColumn(seat.getLeft() - 1, seat.getY());
        if (i != -1)
            return seats.get(i).getStatus() != SeatStatus.SELECT_CAN.value();
        return true;
    }

    /**
     * 可封
     *
     * @param seat
     * @return
     */
    private static SeatFilterBean getAfterSeat(SeatFilterBean seat) {
        // Widens the run one cell right, so a later right-edge check looks two cells past the
        // original end; null when that cell is off the grid.
        int i = getIndexByRowAndColumn(seat.getRight() + 1, seat.getY());
        if (i == -1) return null;
        SeatBean ss = seats.get(i);
        SeatFilterBean sfb = new SeatFilterBean();
        sfb.setLeft(seat.getLeft());
        sfb.setRight(ss.getX());
        sfb.setY(seat.getY());
        return sfb;
    }

    /**
     * 可封
     *
     * @param seat
     * @return
     */
    private static SeatFilterBean getPreSeat(SeatFilterBean seat) {
        // Widens the run one cell left, mirroring getAfterSeat.
        int i = getIndexByRowAndColumn(seat.getLeft() - 1, seat.getY());
        if (i == -1) return null;
        SeatBean ss = seats.get(i);
        SeatFilterBean sfb = new SeatFilterBean();
        sfb.setLeft(ss.getX());
        sfb.setRight(seat.getRight());
        sfb.setY(seat.getY());
        return sfb;
    }


    /**
     * 可封
     *
     * @param column
     * @param row
     * @return
     */
    private static int getIndexByRowAndColumn(int column, int row) {
        //列数x行数即位下标、x加上y与列数相乘即为下标
        if (columnNumber * row + column >= seats.size() || row < 0
                || row >= rowNumber || column < 0 || column >= columnNumber) return -1;
        // Row-major index: with 10 columns, column 3 of row 2 is 10*2+3 = 23. Out-of-grid
        // coordinates, or an index past the list end, yield -1 above.
        return columnNumber * row + column;
    }

    /**
     * Orders SeatBean objects by ascending x for the per-row sort in filter.
     */
    static class SortByX implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            SeatBean s1 = (SeatBean) o1;
            SeatBean s2 = (SeatBean) o2;
            return s1.getX()>s2.getX()?1:-1;
        }
    }
    /**
     * A run of seats in row y from left to right inclusive; y starts at -1 to mark that no run has
     * been recorded yet.
     */
    private static class SeatFilterBean{

        public SeatFilterBean() {

        }

        private int left;
        private int right;
        private int y = -1;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
}
