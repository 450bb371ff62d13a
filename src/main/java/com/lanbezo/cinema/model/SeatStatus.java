/*
 * Maps each seat state to a fixed int code through value().
 */
package com.lanbezo.cinema.model;

/**
 * <p/>
 * 类描述：选座 座位状态
 */
public enum SeatStatus {
    /**
     * ordinal() is 0 here but value() is 2, so ordinal() cannot stand in for value().
     */
    SELECT_CAN {
        @Override
        public int value() {
            return 2;
        }
    },

    SELECT_MY {
        @Override
        public int value() {
            return 1;
        }
    },
    SELECT_OTHER {
        @Override
        public int value() {
            return 3;
        }
    },
    SELECT_NO {
        @Override
        public int value() {
            return 4;
        }
    };

    public abstract int value();

}
