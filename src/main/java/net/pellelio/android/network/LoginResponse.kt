/*
 * Holds a login reply: status, time and data quotas, servers and whitelisted apps.
 */
package net.pellelio.android.network

import java.util.ArrayList

/**
 * Quota fields are stored independently; nothing here computes remaining from total and used or
 * checks the percentages.
 */
data class LoginResponse(
    val status: Boolean,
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
