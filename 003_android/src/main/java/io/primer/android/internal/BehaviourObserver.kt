/*
 * Sets behaviourLiveData to each behaviour of the selected async payment method in turn. The casts
 * throw unless owner is an AsyncPaymentViewModel.
 */
package io.primer.android.internal

class BehaviourObserver(private val owner: BehaviourOwner) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        owner as AsyncPaymentViewModel
        (owner.settingsViewModel.selectedPaymentMethodDescriptor.value as AsyncPaymentMethodDescriptor).behaviours.forEach {
            owner.settingsViewModel.behaviourLiveData.value = it
        }
    }
}
