package privacy

/** The screen that keeps the private album's PIN: the PIN screen reads and sets it through it. */
interface DetailHost {
    /** The PIN set for the private album; null while none is set. */
    fun getPinCode(): String?

    fun setPinCode(pinCode: String?)
}
