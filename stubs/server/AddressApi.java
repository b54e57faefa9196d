package server;

/** 见 StandInServer */
class AddressApi {

    AddressApi(StandInServer s) {
    }
}
