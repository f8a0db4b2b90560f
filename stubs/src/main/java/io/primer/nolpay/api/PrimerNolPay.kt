// Stand-in for the Nol Pay SDK's entry class (io.primer.nolpay.api.PrimerNolPay, an outside SDK that
// no registry serves). The SDK registers its NOL Pay, ACH and vault-manager module
// (DependencyContainer6) only when this class can be loaded; no member is called yet.
package io.primer.nolpay.api

class PrimerNolPay
