/*
 * Turns a release-date precision code into a DateCategory, either when Gson reads the quoted code
 * string from JSON or when fromDateFormatId gets a plain integer.
 */
package me.deft.nerfthis.common

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the SerializedName text, not code, so both must change together; a JSON value "4"
 * reads as YEAR_Q2, whose code is 4.
 */
enum class DateCategory(val code: Int) {
    @SerializedName("-1") UNKNOWN(-1),
    @SerializedName("0") YEAR_MONTH_DAY(0),
    @SerializedName("1") YEAR_MONTH(1),
    @SerializedName("2") YEAR(2),
    @SerializedName("3") YEAR_Q1(3),
    @SerializedName("4") YEAR_Q2(4),
    @SerializedName("5") YEAR_Q3(5),
    @SerializedName("6") YEAR_Q4(6),
    @SerializedName("7") TBD(7);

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
