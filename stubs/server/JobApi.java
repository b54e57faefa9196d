package server;

/** 见 StandInServer */
class JobApi {

    JobApi(StandInServer s) {
    }
}
