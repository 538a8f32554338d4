package me.deft.nerfthis.common

import sd.c_2

enum class DateCategory(val code: Int) {
    @c_2("-1") UNKNOWN(-1),
    @c_2("0") YEAR_MONTH_DAY(0),
    @c_2("1") YEAR_MONTH(1),
    @c_2("2") YEAR(2),
    @c_2("3") YEAR_Q1(3),
    @c_2("4") YEAR_Q2(4),
    @c_2("5") YEAR_Q3(5),
    @c_2("6") YEAR_Q4(6),
    @c_2("7") TBD(7);

    companion object {
        /**
         * Any id outside 0..7, including -1, yields UNKNOWN instead of throwing. Ids match each
         * entry's code.
         */
        fun fromDateFormatId(dateFormatId: Int) = when (dateFormatId) {
            0 -> YEAR_MONTH_DAY
            1 -> YEAR_MONTH
            2 -> YEAR
            3 -> YEAR_Q1
            4 -> YEAR_Q2
            5 -> YEAR_Q3
            6 -> YEAR_Q4
            7 -> TBD
            else -> UNKNOWN
        }
    }
}
