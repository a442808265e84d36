/*
 * Holds one operation's detail screen data: four deposit sections, each later given an expand
 * flag, plus a list of information sections.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

data class OperationTraysViewDetailInformationModel(
    val depositsToBeValidated: OperationTraysViewDepositSection,
    val depositsInError: OperationTraysViewDepositSection,
    val depositsValidated: OperationTraysViewDepositSection,
    val depositsCanceled: OperationTraysViewDepositSection,
    val sections: List<OperationTraysViewDetailInformationSection>
)
