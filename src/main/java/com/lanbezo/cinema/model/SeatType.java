/*
 * Gives each seat type an int code through value(), 0 to 3 in declaration order.
 */
package com.lanbezo.cinema.model;

/**
 * <p/>
 * 类描述：座位类型
 */
public enum SeatType {
    SEAT_NORMAL {
        @Override
        public int value() {
            return 0;
        }
    },

    SEAT_DISABLED {
        @Override
        public int value() {
            return 1;
        }
    },

    SEAT_LOVER_LEFT {
        @Override
        public int value() {
            return 2;
        }
    },

    SEAT_LOVER_RIGHT {
        @Override
        public int value() {
            return 3;
        }
    };

    /**
     * Each constant overrides value(), so reordering the constants shifts ordinal() but not these
     * codes.
     */
    public abstract int value();
}
