package usersession

/** Holder of the channel types that result handlers deliver through. */
class SessionChannel private constructor() {

    /** Receives values of type T. */
    interface Receiver<T>
}
