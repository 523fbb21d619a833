/*
 * Holds a status reply with separate time and data quotas, each giving an unlimited flag, total,
 * used and remaining amounts with percentages, plus server and whitelisted app lists.
 */
package net.pellelio.android.network

data class GetStatusResponse(
    val status : Boolean,
    val time_is_unlimited: Boolean,
    val total_time: Long,
    val time_used: Long,
    val time_used_percentage: Double,
    val time_remaining: Long,
    val time_remaining_percentage: Double,
    val data_is_unlimited: Boolean,
    val total_data: Long,
    val data_used: Long,
    val data_used_Percentage: Double,
    val data_remaining: Long,
    val data_remaining_percentage: Double,
    val servers: ArrayList<String>,
    val white_list_apps: ArrayList<String>
)
