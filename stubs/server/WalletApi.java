package server;

/** 见 StandInServer */
class WalletApi {

    WalletApi(StandInServer s) {
    }
}
