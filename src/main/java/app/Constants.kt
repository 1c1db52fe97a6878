/*
 * Holds two string keys, each equal to its constant's own name.
 */
package app

object Constants {
    const val TREX_PATH = "TREX_PATH"
    const val BIP_PATH = "BIP_PATH"
}
