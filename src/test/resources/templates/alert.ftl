Backup ${status} on ${host}.
