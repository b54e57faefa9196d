package server;

/** 见 StandInServer */
class AccountApi {

    AccountApi(StandInServer s) {
    }
}
