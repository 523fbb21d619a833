/*
 * Holds the latest login response and a Firebase-token flag as LiveData that observers can watch.
 */
package net.pellelio.android.ui

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import net.pellelio.android.network.LoginResponse

class StartViewModel : ViewModel() {
    val loginResponse = MutableLiveData<LoginResponse>()
    fun handleLoginResponse(response: LoginResponse) {
        // LiveData allows value assignment only on the main thread; StartController calls this
        // inside runOnUiThread.
        this.loginResponse.value = response
    }

    val isExistFirebaseToken = MutableLiveData<Boolean>()
    fun triggerIsExistFirebaseToken(isExistFirebaseToken: Boolean) {
        this.isExistFirebaseToken.value = isExistFirebaseToken
    }


}
