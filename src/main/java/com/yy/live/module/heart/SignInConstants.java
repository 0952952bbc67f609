/*
 * Gathers string keys and action names for sign-in data, plus SignDate, a day-level date held as
 * year, month and day in GMT+8. A SignDate is built from a yyyyMMdd string or from the current
 * time. It prints back in that form and is ordered by comparing year, then month, then day.
 */
package com.yy.live.module.heart;

import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SignInConstants {
    private static final String TAG = "SignInTipsController";

    public static final String ACTION_SIGN_SUCCESS = "action_do_sign_success";

    public static final String KEY_IS_SIGNED = "bundle_key_is_signed";
    public static final String KEY_SERVER_TIME = "bundle_key_server_time";
    public static final String KEY_CLIENT_TIME = "bundle_key_client_time";

    public static final String KEY_SIGN_DATA = "EXTRA_KEY_SIGN_DATA";

    public static final String SIGN_SERVER_TIME = "sign_server_time";
    public static final String SIGN_CLIENT_TIME = "sign_client_time";
    public static final String SIGN_IS_SIGNED = "sign_is_signed";

    public static final String SIGN_GIFT_COUNT = "sign_gift_count";


    public static class SignDate implements Comparable {
        public static final String DATE_FORMAT = "yyyyMMdd";

        int year;
        int month;
        int dayOfMonth;

        /**
         * A null string or a parse failure leaves all three fields at 0, so toDateString then
         * returns 00000 instead of throwing.
         */
        public SignDate(String formatString) {
            if (formatString != null) {
                SimpleDateFormat format = DateUtil.getDateFormat(DATE_FORMAT);
                try {
                    Date date = format.parse(formatString);
                    setFromDate(date);
                } catch (ParseException e) {
                    Logger.error(TAG, "yyyyMMdd transform error and formatString=" + formatString, new Object[0]);
                }
            }
        }

        public SignDate() {
            setFromDate(null);
        }

        public String toDateString() {
            // Month and day are zero-padded to two digits; the year is not padded.
            return String.format("%d%02d%02d", year, month, dayOfMonth);
        }


        /**
         * Calendar.MONTH is zero-based, hence the +1 so that month runs from 1 to 12; a null date
         * keeps the Calendar's current time.
         */
        private void setFromDate(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            if (date != null) {
                calendar.setTime(date);
            }
            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH) + 1;
            this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }

        /**
         * Returns the difference of the first field that differs, so only the sign is meaningful:
         * in the same year, month 3 against month 5 gives -2. A null argument returns -1, which
         * orders this date first.
         */
        public int compareDate(SignDate signDate) {
            if (signDate == null) {
                return -1;
            } else if (year != signDate.year) {
                return year - signDate.year;
            } else if (month != signDate.month) {
                return month - signDate.month;
            } else {
                return dayOfMonth - signDate.dayOfMonth;
            }
        }


        /**
         * Negative means before today, zero means today and positive means after, with today taken
         * in GMT+8.
         */
        public int compareToToday() {
            SignDate now = new SignDate();
            return compareDate(now);
        }

        /**
         * An object that is not a SignDate throws ClassCastException; null passes the cast,
         * reaches compareDate and yields -1.
         */
        @Override
        public int compareTo(Object o) {
            SignDate sda = (SignDate) o;
            return compareDate(sda);
        }
    }


}
