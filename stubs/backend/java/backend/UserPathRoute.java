/*
 * Only the last path segment is read, so any middle segments are ignored.
 */
package backend;

import java.io.IOException;

/**
 * GET {path}/{user id}/{id}: answered by the data file of {path}/{id}, the same for every user
 * (invoice and stored tire details).
 */
class UserPathRoute implements BackendServer.Route {

    private final String path;

    UserPathRoute(String path) {
        this.path = path;
    }

    @Override
    public BackendServer.Answer handle(BackendServer.Request request) throws IOException {
        String id = request.path.substring(request.path.lastIndexOf('/') + 1);
        return BackendServer.file(path + "/" + id);
    }
}
