/*
 * Orders RechargeRecords by date, newest first, by comparing the second record's date with the
 * first's; parseRecords sorts with it.
 */
package com.elvalio.itelmobiledialer.recharge.report;

import java.util.Comparator;
import java.util.Date;

final class RecordDateComparator implements Comparator
{
    public final int compare(Object lhs, Object rhs)
    {
        RechargeRecord a = (RechargeRecord) lhs;
        RechargeRecord b = (RechargeRecord) rhs;
        Date aDate = a.date;
        Date bDate = b.date;
        return bDate.compareTo(aDate);
    }
}
