#!/usr/bin/env python3
"""STAND-IN for the app's Parse server, which can't be had here.

It answers the Parse REST calls that the app's Parse SDK makes, and does their work:
  POST <mount>/functions/<name>   the cloud functions programStart, programCancel, buddySelection,
                                  sendEmail and sendEmailCode
  POST <mount>/classes/<Class>    saves an object (the app's UpgradeASEmail)
Programs, buddies and objects are kept in memory for as long as the server runs; an email is
written, with its decoded JPEG, into the outbox folder. It prints one line for each call.

    python3 stubs/parse-server/parse_server.py [--port 1337] [--mount /parse/] [--app-id addressstress] [--outbox outbox]
"""
import argparse
import base64
import binascii
import datetime
import json
import os
import sys
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

SCRIPT_FAILED = 141  # Parse's error code for a cloud function that failed


class ParseError(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code = code


class Backend:
    def __init__(self, outbox):
        self.outbox = outbox
        self.programs = {}
        self.buddies = {}
        self.objects = {}
        self.sent = 0
        self.lock = threading.Lock()

    @staticmethod
    def required(params, key):
        value = params.get(key)
        if not isinstance(value, str) or not value.strip():
            raise ParseError(SCRIPT_FAILED, "%s is required" % key)
        return value.strip()

    def programStart(self, params):
        email = self.required(params, "email")
        self.programs[email] = {"startDate": self.required(params, "startDate"), "timeZone": params.get("timeZone")}
        return "program started for %s on %s" % (email, self.programs[email]["startDate"])

    def programCancel(self, params):
        email = self.required(params, "email")
        if self.programs.pop(email, None) is None:
            raise ParseError(SCRIPT_FAILED, "no program for %s" % email)
        return "program cancelled for %s" % email

    def buddySelection(self, params):
        email = self.required(params, "email")
        self.buddies[email] = self.required(params, "buddyEmail")
        return "buddy %s recorded for %s" % (self.buddies[email], email)

    def sendEmail(self, params):
        return self.write_email("sendEmail", params)

    def sendEmailCode(self, params):
        return self.write_email("sendEmailCode", params)

    def write_email(self, kind, params):
        to = self.required(params, "email")
        try:
            # The app sends Base64 in lines of 76 characters.
            image = base64.b64decode("".join(self.required(params, "image").split()), validate=True)
        except (binascii.Error, ValueError):
            raise ParseError(SCRIPT_FAILED, "image is not base64")
        self.sent += 1
        name = os.path.join(self.outbox, "%03d-%s" % (self.sent, kind))
        os.makedirs(self.outbox, exist_ok=True)
        with open(name + ".jpg", "wb") as f:
            f.write(image)
        message = {k: v for k, v in params.items() if k != "image"}
        message["image"] = os.path.basename(name + ".jpg")
        with open(name + ".json", "w") as f:
            json.dump(message, f, indent=1)
        return "email to %s written to %s" % (to, name + ".json")

    def save(self, class_name, fields):
        object_id = uuid.uuid4().hex[:10]
        created = datetime.datetime.now(datetime.timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.%f")[:-3] + "Z"
        self.objects.setdefault(class_name, {})[object_id] = dict(fields, createdAt=created)
        return {"objectId": object_id, "createdAt": created}


def make_handler(backend, mount, app_id):
    class Handler(BaseHTTPRequestHandler):
        def log_message(self, *args):
            pass

        def answer(self, status, body):
            data = json.dumps(body).encode()
            self.send_response(status)
            self.send_header("Content-Type", "application/json")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def do_POST(self):
            length = int(self.headers.get("Content-Length") or 0)
            try:
                params = json.loads(self.rfile.read(length) or b"{}")
            except ValueError:
                params = None
            if self.headers.get("X-Parse-Application-Id") != app_id:
                print("POST %s -> 403 unauthorized" % self.path, flush=True)
                return self.answer(403, {"error": "unauthorized"})
            path = self.path[len(mount):] if self.path.startswith(mount) else None
            if path is None or not isinstance(params, dict):
                print("POST %s -> 400 bad request" % self.path, flush=True)
                return self.answer(400, {"code": 107, "error": "bad request"})
            kind, _, name = path.partition("/")
            with backend.lock:
                try:
                    if kind == "functions" and name in ("programStart", "programCancel", "buddySelection", "sendEmail", "sendEmailCode"):
                        result = getattr(backend, name)(params)
                        print("%s %s -> %s" % (name, params.get("email"), result), flush=True)
                        return self.answer(200, {"result": result})
                    if kind == "classes" and name:
                        saved = backend.save(name, params)
                        print("save %s %s -> %s" % (name, json.dumps(params, sort_keys=True), saved["objectId"]), flush=True)
                        return self.answer(201, saved)
                    raise ParseError(SCRIPT_FAILED, "invalid function %s" % name if kind == "functions" else "no route %s" % path)
                except ParseError as e:
                    print("%s %s -> error %d %s" % (name or path, params.get("email"), e.code, e), flush=True)
                    return self.answer(400, {"code": e.code, "error": str(e)})

    return Handler


def main():
    parser = argparse.ArgumentParser(description="Stand-in Parse server for the app")
    parser.add_argument("--port", type=int, default=1337)
    parser.add_argument("--mount", default="/parse/")
    parser.add_argument("--app-id", default="addressstress")
    parser.add_argument("--outbox", default="outbox")
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), make_handler(Backend(args.outbox), args.mount, args.app_id))
    print("listening on 127.0.0.1:%d%s, outbox %s" % (server.server_port, args.mount, os.path.abspath(args.outbox)), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
